/*
 * Runnable that, by kind, opens launcher settings, fires an optional TaskRunner callback, or fills
 * the launcher's suggested themes and wallpapers. The suggestion path reads the theme catalogue
 * and the wallpaper JSON, keeps up to six random recommended wallpapers, and turns both lists into
 * toolbox view items. It then replaces the static ToolboxActivity item lists and broadcasts
 * theme_wallpaper_items_change within this package to announce the change. The Launcher fields and
 * the static lists are shared state, and kind 3 writes them from a thread-pool thread.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.toolboxlib.ToolboxActivity;
import com.welrovan.toolboxlib.views.ToolboxThemeView;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import model.ThemeInfo;
import bean.WallpaperBean;
import util.FavoriteManager;
import task.TaskRunner;

public final class SuggestionLoaderRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SuggestionLoaderRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 expects a Launcher, kind 1 a TaskRunner.Callback (which may be null) and any
        // other kind a Launcher. A wrong pairing fails on the cast. Kind 2 first loads the store's
        // catalogues when none is held, then runs again as kind 3, which loads no more.
        switch (kind) {
            case 0:
                Launcher launcher = (Launcher) target;
                LauncherSetting.startLauncherSetting(launcher);
                return;
            case 1:
                TaskRunner.Callback callback = (TaskRunner.Callback) target;
                if (callback != null) {
                    callback.onDone();
                }
                return;
            default:
                Launcher host = (Launcher) target;
                if (kind == 2 && (ThemeConfigService.getThemeConfig() == null || FavoriteManager.loadWallpaperJson() == null)) {
                    // The loads are chained: the wallpaper load is started from the lambda handed
                    // to the theme load, and kind 3 is queued on the thread pool from the lambda
                    // handed to the wallpaper load, so kind 2 itself fills nothing on this path.
                    ThemeConfigService.load(host, () -> WpaperConfigService.load(host,
                            () -> Utilities.THREAD_POOL_EXECUTOR.execute(new SuggestionLoaderRunnable(host, 3))));
                    return;
                }
                host.suggestThemeDataBeans = ThemeConfigService.getSuggestThemes();
                // Pick up to six shuffled recommended wallpapers
                ArrayList<WallpaperBean> suggested = new ArrayList<>();
                String data = FavoriteManager.loadWallpaperJson();
                // Null or empty JSON skips parsing and leaves the wallpaper suggestions as an
                // empty list, not null.
                if (data != null && data.length() != 0) {
                    // Filtering and shuffling act on this new ArrayList copy, not on the
                    // collection that parseWallpapers returned.
                    ArrayList list = new ArrayList(FavoriteManager.parseWallpapers(data));
                    Iterator iterator = list.iterator();

                    while (iterator.hasNext()) {
                        if (!((WallpaperBean) iterator.next()).recommended) {
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while the list is being walked.
                            iterator.remove();
                        }
                    }

                    Collections.shuffle(list);

                    // The loop is bounded by both the list size and six: with 4 recommended
                    // wallpapers all 4 are taken in shuffled order, and with 10, six random ones
                    // are.
                    for (int i = 0; i < list.size() && i < 6; ++i) {
                        suggested.add((WallpaperBean) list.get(i));
                    }
                }
                host.suggestWallpaperBeans = suggested;
                ArrayList themes = new ArrayList();
                Iterator items = host.suggestThemeDataBeans.iterator();

                while (items.hasNext()) {
                    ThemeInfo theme = (ThemeInfo) items.next();
                    // Only the theme name and preview URL are carried into the toolbox item.
                    themes.add(new ToolboxThemeView.ThemeItem(theme.name, theme.previewUrl));
                }

                ArrayList wallpapers = new ArrayList();
                items = host.suggestWallpaperBeans.iterator();

                while (items.hasNext()) {
                    WallpaperBean wallpaper = (WallpaperBean) items.next();
                    // Only the thumbnail URI and the full URL are carried into the toolbox item.
                    wallpapers.add(new ToolboxWallpaperView.WallpaperItem(wallpaper.WallpaperThumbUri, wallpaper.url));
                }

                // Each static list is cleared before adding, so it holds only this run's items
                // instead of growing across runs.
                ToolboxActivity.themeItems.clear();
                ToolboxActivity.themeItems.addAll(themes);
                ToolboxActivity.wallpaperItems.clear();
                ToolboxActivity.wallpaperItems.addAll(wallpapers);
                Intent changeIntent = new Intent("theme_wallpaper_items_change");
                // setPackage limits delivery of the broadcast to receivers in this one package.
                changeIntent.setPackage("com.welrovan.os14.launcher");
                host.sendBroadcast(changeIntent);
        }
    }
}
