/*
 * Copies the loader's results into LiveWallpaperActivity's shared lists. The first load and a
 * refresh run identical steps. Each call replaces wallpapers and metas and runs the wallpapers
 * through SearchActivity.processWallpapers. It then snapshots that list into serverOrder, sorts
 * wallpapers by the saved live_wallpaper_sort preference (default 0), and hands both lists to the
 * adapter.
 */
package com.welrovan.theme.store;

import android.content.Context;

import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;

import meta.LiveWallpaperMeta;
import loader.LiveWallpaperLoader;

import java.util.ArrayList;

final class LiveWallpaperLoadCallback
    implements LiveWallpaperLoader.LoadCallback
{
    final LiveWallpaperActivity activity;

    LiveWallpaperLoadCallback(final LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final ArrayList<WallpaperItem> wallpapers, final ArrayList<LiveWallpaperMeta> metas) {
        // The lists are cleared first so they hold only this result. The incoming lists are copied
        // in, not kept.
        activity.wallpapers.clear();
        activity.metas.clear();
        activity.wallpapers.addAll(wallpapers);
        SearchActivity.processWallpapers(activity.wallpapers);
        activity.serverOrder.clear();
        // serverOrder is filled after processing but before the sort, so it keeps the order the
        // sort would otherwise overwrite.
        activity.serverOrder.addAll(activity.wallpapers);
        activity.metas.addAll(metas);
        LiveWallpaperActivity.sortWallpapers(activity, activity.wallpapers, activity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("live_wallpaper_sort", 0));
        activity.adapter.setData(activity.wallpapers, activity.metas);
    }

    @Override
    public final void onRefreshed(final ArrayList<WallpaperItem> wallpapers, final ArrayList<LiveWallpaperMeta> metas) {
        // Same sequence as onLoaded, so the two must be changed together.
        activity.wallpapers.clear();
        activity.metas.clear();
        activity.wallpapers.addAll(wallpapers);
        SearchActivity.processWallpapers(activity.wallpapers);
        activity.serverOrder.clear();
        activity.serverOrder.addAll(activity.wallpapers);
        activity.metas.addAll(metas);
        LiveWallpaperActivity.sortWallpapers(activity, activity.wallpapers, activity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("live_wallpaper_sort", 0));
        activity.adapter.setData(activity.wallpapers, activity.metas);
    }
}
