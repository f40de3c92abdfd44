/*
 * Sets the device wallpaper from an image file in the background. It then refreshes
 * MineThemeTabView's preview on the UI thread in onPostExecute. doInBackground decodes the path,
 * crops the bitmap to the wallpaper size suggested for the screen, sets it and saves that
 * suggested size.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

final class MineThemeTabWallpaperTask extends AsyncTask {
    final MineThemeTabView view;

    MineThemeTabWallpaperTask(MineThemeTabView view) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        Bitmap bitmap;
        // Callers must pass a String[] holding at least the file path. Only its first element is
        // used.
        String str = ((String[]) objArr)[0];
        // A decode failure, including running out of memory, leaves bitmap null. Here the null
        // bitmap is still passed on to cropWallpaperBitmap.
        try {
            bitmap = BitmapFactory.decodeFile(str);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (Exception e2) {
            bitmap = null;
        }
        // "window" is the window-service name, and it gives the WindowManager used to work out the
        // suggested size.
        PointF suggest = WallpaperUtils.getWallpaperSuggest(view.context.getResources(), (WindowManager) view.context.getSystemService("window"));
        Bitmap cropWallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, suggest, null);
        WallpaperUtils.realSetWallpaper(view.context, cropWallpaperBitmap, suggest);
        WallpaperUtils.saveSuggestWallpaperDimension(view.context);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        // The preview is refreshed whether or not the wallpaper was set.
        MineThemeTabView.refreshPreview(view);
        super.onPostExecute(result);
    }
}
