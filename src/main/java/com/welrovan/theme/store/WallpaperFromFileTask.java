/*
 * Sets the device wallpaper from the image file at path. It decodes the file, crops it to the
 * suggested screen size and sets it, then records the suggested size for this path and the general
 * suggested size. A file that cannot be decoded ends the task without doing anything.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

final class WallpaperFromFileTask implements Runnable {
    final ThemeApplyActivity activity;
    final String path;

    WallpaperFromFileTask(ThemeApplyActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return;
        }
        PointF suggest = WallpaperUtils.getWallpaperSuggest(activity.getResources(), (WindowManager) activity.getSystemService("window"));
        Bitmap cropWallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, suggest, null);
        WallpaperUtils.realSetWallpaper(activity, cropWallpaperBitmap, suggest);
        // The size is saved for this specific path before the general suggested size is saved.
        WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, this.path, suggest);
        WallpaperUtils.saveSuggestWallpaperDimension(activity);
    }
}
