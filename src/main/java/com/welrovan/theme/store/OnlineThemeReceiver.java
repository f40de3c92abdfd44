/*
 * Broadcast receiver bound to a WallpaperTabActivity. On the wallpaper-online action, it switches
 * the category and latest views to low-res image loading, skipping any view that has not been
 * created yet. The needsRefresh flag is raised before the switch and lowered again before
 * returning.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class OnlineThemeReceiver extends BroadcastReceiver {

    final WallpaperTabActivity activity;

    OnlineThemeReceiver(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals treats a null action as a mismatch, so such intents are ignored.
        if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            activity.needsRefresh = true;
            if (activity.categoryView != null) {
                activity.categoryView.enableLowResImages();
            }
            if (activity.latestView != null) {
                activity.latestView.enableLowResImages();
            }
            activity.needsRefresh = false;
        }
    }
}
