package storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the blurred wallpaper to the private "image" folder as "blur", where the blur provider
 * reads it back while a live wallpaper is set.
 */
public final class BlurBitmapSaver implements Runnable {
    private final Context context;
    private final Bitmap bitmap;

    public BlurBitmapSaver(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File directory = new ContextWrapper(context).getDir("image", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(directory, "blur"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
        }
    }
}
