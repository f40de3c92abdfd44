/*
 * Sets the device wallpaper from an image file in the background, then refreshes MineThemeView on
 * the UI thread. doInBackground decodes the path and, only when that succeeds, crops the bitmap to
 * the suggested screen size, sets it and saves the suggested size.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

final class MineThemeViewWallpaperTask extends AsyncTask {
    final MineThemeView view;

    MineThemeViewWallpaperTask(MineThemeView view) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Callers must pass a String[] whose first element is the file path.
        String str = ((String[]) objArr)[0];
        Bitmap bitmap = null;
        // Decode failures, including running out of memory, are swallowed and leave bitmap null.
        try {
            bitmap = BitmapFactory.decodeFile(str);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
        }
        // A null bitmap skips all wallpaper work, so nothing is set or saved.
        if (bitmap != null) {
            PointF suggest = WallpaperUtils.getWallpaperSuggest(view.context.getResources(), (WindowManager) view.context.getSystemService("window"));
            Bitmap cropWallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, suggest, null);
            WallpaperUtils.realSetWallpaper(view.context, cropWallpaperBitmap, suggest);
            WallpaperUtils.saveSuggestWallpaperDimension(view.context);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        // The view is refreshed even when decoding failed.
        MineThemeView.refreshView(view);
        super.onPostExecute(result);
    }
}
