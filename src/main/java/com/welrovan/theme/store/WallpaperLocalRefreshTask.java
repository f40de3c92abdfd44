/*
 * Reloads the local wallpapers into WallpaperLocalView, then updates its views. The loading comes
 * first so the update works on the freshly loaded list.
 */
package com.welrovan.theme.store;

final class WallpaperLocalRefreshTask implements Runnable {
    final WallpaperLocalView view;

    WallpaperLocalRefreshTask(WallpaperLocalView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WallpaperLocalView.loadLocalWallpapers(view);
        WallpaperLocalView.updateViews(view);
    }
}
