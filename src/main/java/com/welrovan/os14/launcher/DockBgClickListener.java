/*
 * Handles a preference click by starting DockBgSettingActivity from the settings activity with no
 * extras or flags. It returns false, so default click handling still runs.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity;

final class DockBgClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DockBgClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(launcherSetting, DockBgSettingActivity.class);
        launcherSetting.startActivity(intent);
        return false;
    }
}
