/*
 * Hosts the firework game in a fragment and lets the user pick a background picture from any app
 * offering images. The pick returns to onActivityResult, which passes the URI to
 * BackgroundCallback; that shows the loading view and has Glide load the picture into a target
 * given the callback and a file path inside the game's data directory.
 */
package com.zaldetec.libgdxwallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The firework live wallpaper's screen: the libGDX firework over a background picture. The
 * background button picks a picture, which is saved in the game's files, shown and stored.
 */
public class MainActivity extends FragmentActivity implements AndroidFragmentApplication.Callbacks {
    static final int PICK_BACKGROUND = 1;

    FireworkFragment fireworkFragment;
    View loadingView;
    final BackgroundCallback backgroundCallback = new BackgroundCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firework_activity);
        loadingView = findViewById(R.id.firework_loading);
        fireworkFragment = new FireworkFragment();
        // commit only schedules the transaction, so the fragment is not yet attached when onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.firework_container, fireworkFragment).commit();
        findViewById(R.id.firework_background).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_BACKGROUND));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying a URI is loaded; a cancelled pick keeps the current
        // background.
        if (requestCode == PICK_BACKGROUND && resultCode == RESULT_OK && data != null && data.getData() != null) {
            backgroundCallback.load(data.getData());
        }
    }

    /** Writes the picture as a JPEG at path. */
    public void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // path must contain a directory, since getParentFile() is null for a bare file name.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; any failure, opening the file included, is only logged and not
            // rethrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e("firework", "saveBitmap", e);
        }
    }

    @Override
    public void exit() {
        // Called by the libGDX fragment backend when the game asks to exit.
        finish();
    }

    /** Loads a picked picture and hands it to the game once it is saved. */
    static final class BackgroundCallback {
        final MainActivity mainActivity;

        BackgroundCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        void load(Uri picture) {
            mainActivity.loadingView.setVisibility(View.VISIBLE);
            // Every pick goes to the same file, overwriting the last one; the fragment's game must
            // exist by the time a pick returns.
            String path = mainActivity.fireworkFragment.game.dataDir + "/background.jpg";
            Glide.with(mainActivity).load(picture).into(new WallpaperImageTarget(this, path));
        }
    }
}
