/*
 * Calls NewThemeTabActivity.reloadThemes when one of two actions arrives: the download-label
 * action named after the app's own package, or the theme-uninstalled action.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeDownloadReceiver extends BroadcastReceiver {

    final NewThemeTabActivity activity;

    ThemeDownloadReceiver(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The download action is built from the package name. For a package "x.y", it must be
        // exactly "x.y.action_theme_download_label".
        String packageName = this.activity.getPackageName();
        if (TextUtils.equals(action, packageName + ".action_theme_download_label")
                || TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
            NewThemeTabActivity.reloadThemes(activity);
        }
    }
}
