/*
 * Builds a photo frame picture. On a fresh start it opens a content picker for an image and loads
 * the chosen one into the editing surface. On Done it renders the surface to a PNG under
 * files/rahmen, named by the widget id, then asks the launcher to place the widget. A cancelled
 * pick closes the activity.
 */
package com.welrovan.os14.widget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.rahmen.util.MySurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo frame's picture: picked from the gallery, then panned, zoomed and rotated in the
 * frame (MySurfaceView). Done keeps the frame as it shows it, and the launcher places the frame.
 */
public class SelectRahmenActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private MySurfaceView surface;

    public static void start(Activity activity, int appWidgetId) {
        activity.startActivity(new Intent(activity, SelectRahmenActivity.class).putExtra("appWidgetId", appWidgetId));
    }

    /** Where the frame of the widget with this settings key is kept. */
    public static File getFrameFile(Context context, int appWidgetId) {
        return new File(new File(context.getFilesDir(), "rahmen"), appWidgetId + ".png");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_rahmen);
        surface = findViewById(R.id.rahmen_surface);
        findViewById(R.id.rahmen_done).setOnClickListener(v -> done());
        // Runs only on a fresh start, so a recreated activity keeps its surface instead of opening
        // the picker again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Anything but an image URI, a cancelled pick included, leaves nothing to edit, so the
        // activity closes.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            surface.loadWallpaper(data.getData());
        } else {
            finish();
        }
    }

    private void done() {
        int appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
        // The bitmap takes the surface's current size, so the saved frame has the on-screen pixel
        // size.
        Bitmap frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(frame));
        File file = getFrameFile(this, appWidgetId);
        // Creates the rahmen folder on the first save; later saves for the same widget overwrite
        // its file.
        file.getParentFile().mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error the widget is not placed and the activity stays open.
            return;
        }
        sendBroadcast(new Intent(Launcher.ACTION_ADD_KK_WIDGET).setPackage(getPackageName()).putExtra("appWidgetId", appWidgetId));
        finish();
    }
}
