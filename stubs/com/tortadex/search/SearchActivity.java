/*
 * Stand-in for the search screen of the tortadex wallpaper library (not served by any registry):
 * the store hands it each loaded live wallpaper list to index for its search; with no search
 * screen here, the list stays as it is.
 */
package com.tortadex.search;

import android.app.Activity;

import com.tortadex.wallpaper.WallpaperItem;

import java.util.List;

public class SearchActivity extends Activity {
    public static void processWallpapers(List<WallpaperItem> wallpapers) {
    }
}
