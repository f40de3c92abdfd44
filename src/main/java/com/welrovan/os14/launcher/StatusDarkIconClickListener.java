/*
 * Copies the dark-status-icon checkbox state into SettingData each time it is clicked; the
 * checkbox has already toggled, so true means it is now checked, and the method returns false.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

final class StatusDarkIconClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    StatusDarkIconClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (outer.pref_desktop_status_dark_icon.isChecked()) {
            SettingData.setDesktopStatusDarkIcon(outer, true);
        } else {
            SettingData.setDesktopStatusDarkIcon(outer, false);
        }

        return false;
    }
}
