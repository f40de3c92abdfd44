/*
 * Handles a preference click by starting ControlCenterButtonSetting from the settings activity,
 * with the current night-mode setting in the "isDark" extra.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.ControlCenterButtonSetting;

final class ControlCenterButtonClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ControlCenterButtonClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The setting is read on each click, so a night-mode change made after the screen opened
        // is still passed to the new screen.
        Boolean nightModeEnable = SettingData.getNightModeEnable(launcherSetting);
        Intent intent = new Intent(launcherSetting, ControlCenterButtonSetting.class);
        intent.putExtra("isDark", nightModeEnable);
        // The screen starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherSetting.startActivity(intent);
        // Returning false leaves the click unconsumed, so default preference handling still runs.
        return false;
    }
}
