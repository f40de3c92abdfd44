/*
 * Shows the picture full-screen on black with a crop button. onCreate decodes the picture on a
 * worker thread and hands it to the main thread as source. A tap writes the centred crop to the
 * cache file and sets RESULT_OK only when that write succeeded; the activity finishes either way.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import bean.WallpaperBean;
import image.loader.ImageLoader;
import util.FavoriteManager;

/**
 * Crops the wallpaper being set (extra "wallpaper_data", a store wallpaper, or the data Uri of a
 * picked picture) to the screen's shape, centred, and writes the result to
 * cache/temp_wallpaper.png for WallpaperSetActivity, which takes it on RESULT_OK.
 */
public class WallpaperCropperActivity extends Activity {
    static final String CROP_FILE = "temp_wallpaper.png";
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        Button crop = new Button(this);
        crop.setText(R.string.wallpaper_crop);
        root.addView(crop, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        WallpaperBean bean = (WallpaperBean) getIntent().getSerializableExtra("wallpaper_data");
        Uri uri = getIntent().getData();
        // Decoding and Picasso's blocking get() must stay off the main thread; only the finished
        // bitmap goes back through runOnUiThread, where source is set.
        new Thread(() -> {
            Bitmap bitmap = load(bean, uri);
            runOnUiThread(() -> {
                source = bitmap;
                image.setImageBitmap(bitmap);
            });
        }).start();
        crop.setOnClickListener(v -> {
            // A tap before loading ends, or after it failed, finds source null, so the activity
            // finishes without RESULT_OK.
            if (source != null && writeCrop(source)) {
                setResult(RESULT_OK);
            }
            finish();
        });
    }

    private Bitmap load(WallpaperBean bean, Uri uri) {
        try {
            // A store wallpaper takes precedence over a data Uri, and a copy already saved under
            // its name in the favourites folder is decoded instead of downloading.
            if (bean != null) {
                File saved = new File(FavoriteManager.wallpaperDir, bean.name + ".jpg");
                return saved.exists() ? BitmapFactory.decodeFile(saved.getPath())
                        : ImageLoader.getPicasso(this).load(bean.url).get();
            }
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The largest centred part of the picture that has the screen's shape. */
    private boolean writeCrop(Bitmap bitmap) {
        // Example: a 1080 × 2400 screen gives 0.45. For a 2000 × 1500 picture, width = min(2000,
        // round(1500 × 0.45)) = 675 and height = min(1500, round(675 / 0.45)) = 1500, cut from x =
        // 662. For 1000 × 3000, width = 1000 and height = 2222, cut from y = 389.
        float screen = (float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().heightPixels;
        int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * screen));
        int height = Math.min(bitmap.getHeight(), Math.round(width / screen));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(), CROP_FILE))) {
            // PNG is lossless, so the quality value has no effect; the return reports whether
            // compression succeeded.
            return cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
