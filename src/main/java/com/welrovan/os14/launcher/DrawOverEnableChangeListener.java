/*
 * Handles changes to the enable-control-center switch. Turning it off is always accepted. Turning
 * it on is rejected when LauncherSetting.showDrawOverPermissionDialogTips returns true, and the
 * switch is then kept unchecked and stored in tempPreference.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

final class DrawOverEnableChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DrawOverEnableChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Short-circuit order means the tips check runs only when the new value is true.
        if (!((Boolean) obj).booleanValue() || !LauncherSetting.showDrawOverPermissionDialogTips(launcherSetting)) {
            return true;
        }
        launcherSetting.pref_enable_control_center.setChecked(false);
        LauncherSetting launcherSetting = this.launcherSetting;
        launcherSetting.tempPreference = launcherSetting.pref_enable_control_center;
        // Returning false rejects the change, so the switch does not take the value true.
        return false;
    }
}
