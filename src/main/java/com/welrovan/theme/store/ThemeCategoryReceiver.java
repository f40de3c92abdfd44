/*
 * Calls reload on the ThemeEachCategoryActivity when either the theme-installed or the
 * theme-uninstalled action arrives. Every other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeCategoryReceiver extends BroadcastReceiver {

    final ThemeEachCategoryActivity activity;

    ThemeCategoryReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        String action = intent.getAction();
        // Both action strings are compared exactly; a null action matches neither.
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            int categoryIndex = ThemeEachCategoryActivity.CATEGORY_INDEX;
            activity.reload();
        }
    }
}
