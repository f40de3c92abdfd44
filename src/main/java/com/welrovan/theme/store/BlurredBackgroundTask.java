/*
 * Makes a blurred, downscaled copy of a loaded theme thumbnail and sets it as the background of
 * the download activity's preview container. ThemeThumbnailCallback creates it only for the
 * thumbnail at position 0. The drawing and the blur run on whatever thread runs this task, and
 * only the setBackground call is posted to the UI thread.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import util.BitmapBlurHelper;

/**
 * The source bitmap must be at least 16 pixels on each side. A smaller side gives a 0 dimension,
 * and Bitmap.createBitmap throws on that.
 */
final class BlurredBackgroundTask implements Runnable {
    final ThemeThumbnailCallback parent;
    final Bitmap bitmap;

    BlurredBackgroundTask(ThemeThumbnailCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Draw the thumbnail at 1/16 size before blurring it.
        Bitmap scaled = Bitmap.createBitmap((int) (bitmap.getWidth() / 16.0f), (int) (bitmap.getHeight() / 16.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        // The 1/16 scale matches the 1/16 target size, so the whole source fits. For example,
        // 1080x1920 draws into 67x120.
        canvas.scale(0.0625f, 0.0625f);
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG smooths the downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        // Blurring the small copy with radius 2 costs far less than blurring at full size. The
        // view stretches the result back up.
        final Bitmap blur = BitmapBlurHelper.blur(scaled, 2);
        // Views may only be changed on the UI thread, so only the final step is posted there.
        parent.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BlurredBackgroundTask.this.parent.activity.previewContainer.setBackground(new BitmapDrawable(blur));
            }
        });
    }
}
