package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Sizes, crops and sets wallpapers. The suggested size is the screen's real size in portrait; the
 * sizes used are kept in store_pref_file (wallpaper_width/height, and per image file).
 */
public final class WallpaperUtils {
    /** Blurs the current wallpaper for the home screen and saves it (BlurWallpaperProvider). */
    public static void buildWallpaperBlur(Context context) {
        com.welrovan.os14.launcher.blur.BlurWallpaperProvider.updateWallpaperBlur(
                com.welrovan.os14.launcher.blur.BlurWallpaperProvider.getInstance(context));
    }

    /**
     * Opens a picture: an http(s) address through a connection (handed back to be closed), any
     * other through the content resolver (no connection).
     */
    public static android.util.Pair<java.io.InputStream, java.net.HttpURLConnection> readWallpaper(Context context, android.net.Uri uri) {
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(uri.toString()).openConnection();
                try {
                    return new android.util.Pair<>(connection.getInputStream(), connection);
                } catch (IOException e) {
                    connection.disconnect();
                    throw e;
                }
            }
            return new android.util.Pair<>(context.getContentResolver().openInputStream(uri), null);
        } catch (IOException e) {
            return new android.util.Pair<>(null, null);
        }
    }

    public static PointF getWallpaperSuggest(Resources resources, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new PointF(Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    /** Scales the bitmap to cover the size and cuts out the given part of it, or its centre when crop is null. */
    public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF size, RectF crop) {
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(w, 1), Math.max(h, 1), true);
        int left = crop != null ? Math.round(crop.left * scale) : (w - (int) size.x) / 2;
        int top = crop != null ? Math.round(crop.top * scale) : (h - (int) size.y) / 2;
        int cw = Math.min((int) size.x, w - Math.max(left, 0));
        int ch = Math.min((int) size.y, h - Math.max(top, 0));
        return Bitmap.createBitmap(scaled, Math.max(left, 0), Math.max(top, 0), Math.max(cw, 1), Math.max(ch, 1));
    }

    /** Sets the home-screen and lock-screen wallpaper. */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size) {
        realSetWallpaper(context, bitmap, size, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    /** which is a WallpaperManager.FLAG_SYSTEM/FLAG_LOCK mask. */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size, int which) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            manager.setBitmap(bitmap, null, true, which);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF size) {
        context.getSharedPreferences("store_pref_file", 0).edit()
                .putInt("wallpaper_width_" + path, (int) size.x).putInt("wallpaper_height_" + path, (int) size.y).apply();
    }

    public static void saveSuggestWallpaperDimension(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        context.getSharedPreferences("store_pref_file", 0).edit()
                .putInt("wallpaper_width", manager.getDesiredMinimumWidth()).putInt("wallpaper_height", manager.getDesiredMinimumHeight()).apply();
    }
}
