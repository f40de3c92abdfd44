/*
 * When clicked, opens the search screen through ThemeSearchMainActivity.SearchLauncher, passing
 * "wallpaper" as its search type.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperSearchClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    WallpaperSearchClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThemeSearchMainActivity.SearchLauncher.start(activity, "wallpaper");
    }
}
