/*
 * Keeps MineTabActivity's tabs in step with app-wide broadcasts. It takes four actions, matched in
 * order, and ignores any other. An install or uninstall reloads the first and fourth tabs. A
 * download-and-apply records the package and pushes it into those tabs. A mine-data change stores
 * the data and reloads the favorite tab. A favorite-data change only updates storage.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import storage.FavoriteStorage;

final class MineTabReceiver extends BroadcastReceiver {
    final MineTabActivity activity;

    MineTabReceiver(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This branch calls both tabs without a null check, so it expects firstTab and fourthTab
        // to exist.
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // refreshing is true only while the two reload calls run, and it is cleared as soon as
            // they return.
            activity.refreshing = true;
            activity.firstTab.reload();
            activity.fourthTab.reload();
            activity.refreshing = false;
        } else if (TextUtils.equals(action, "action_download_and_apply_theme")) {
            String stringExtra = intent.getStringExtra("extra_theme_package_name");
            // An intent without the package extra is ignored, and selectedPackage keeps its old
            // value.
            if (stringExtra != null) {
                activity.selectedPackage = stringExtra;
                // The package is stored on the activity before the tabs are checked, so it is kept
                // even when a tab does not exist yet.
                if (activity.firstTab != null) {
                    activity.firstTab.setApplyPackage(activity.selectedPackage);
                    activity.firstTab.reload();
                }
                if (activity.fourthTab != null) {
                    activity.fourthTab.setApplyPackage(activity.selectedPackage);
                    activity.fourthTab.reload();
                }
            }
        } else if (TextUtils.equals(action, "action_mine_data_change")) {
            String stringExtra2 = intent.getStringExtra("extra_wallpaper_data");
            // The extra is passed as read, even when it is null.
            FavoriteStorage.updateMineData(activity, stringExtra2, false);
            if (activity.favoriteTab != null) {
                activity.favoriteTab.reload();
            }
        } else if (TextUtils.equals(action, "action_favorite_data_change")) {
            // Unlike the mine-data branch, this one reloads no tab.
            FavoriteStorage.updateFavorite(activity, intent.getStringExtra("extra_wallpaper_data"), false);
        }
    }
}
