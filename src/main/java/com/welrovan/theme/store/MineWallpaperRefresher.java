/*
 * Reloads the wallpapers of the given view and then refreshes its list, so the refresh shows the
 * newly loaded data.
 */
package com.welrovan.theme.store;

final class MineWallpaperRefresher implements Runnable {

    final MineWallpaperView view;

    MineWallpaperRefresher(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MineWallpaperView.loadWallpapers(view);
        MineWallpaperView.refreshList(view);
    }
}
