/*
 * On theme-installed or theme-uninstalled broadcasts, switches the ThemeTabActivity's online and
 * category adapters to RGB_565 image loading. The activity's refreshing flag is held true while
 * the switch runs.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeChangeReceiver extends BroadcastReceiver {

    final ThemeTabActivity activity;

    ThemeChangeReceiver(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            activity.refreshing = true;
            // Both adapters are dereferenced without a check, so they must exist before this
            // receiver gets either action.
            activity.onlineAdapter.enableLowResImages();
            activity.categoryAdapter.enableLowResImages();
            activity.refreshing = false;
        }
    }
}
