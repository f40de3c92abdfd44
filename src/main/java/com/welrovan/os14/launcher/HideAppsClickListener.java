/*
 * Opens the hidden-apps screen from settings. Without IS_IOS_LAUNCHER, it opens an app chooser
 * seeded with the saved hidden-apps JSON. With it, the pattern unlock screen comes first when
 * hidden apps are locked and a pattern is saved; otherwise HideAppsShowActivity opens directly.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

final class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    HideAppsClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!Utilities.IS_IOS_LAUNCHER) {
            // 33, 1101 and 1001 are passed as request codes, so the result of each path can be
            // told apart when it returns.
            ABCChoseAppsActivity.startActivityForJsonResult(outer, SettingData.getHideAppsJson(outer), outer.getString(R.string.picture_choose_apps_title), 33);
        } else {
            if (SettingData.getCommonLockHiddenApp(outer) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(outer))) {
                UnlockPatternActivity.startUnlockActivity(outer, null, null, 1101);
            } else {
                HideAppsShowActivity.startActivity(outer, 1001);
            }
        }

        return false;
    }
}
