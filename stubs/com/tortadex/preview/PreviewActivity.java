/*
 * Stand-in for the live wallpaper preview screen of the tortadex wallpaper library (not served by
 * any registry): the store tells it when a wallpaper's like changed; with no preview open here,
 * there is nothing to update.
 */
package com.tortadex.preview;

import android.app.Activity;
import android.content.Context;

import com.tortadex.wallpaper.WallpaperItem;

public class PreviewActivity extends Activity {
    public static void notifyFavoriteChanged(Context context, WallpaperItem item, boolean liked) {
    }
}
