/*
 * Handles changes to a list preference by parsing the new value as an int and refreshing through
 * LauncherSetting.updateSettingPreference. For the value 6 it also opens a chooser to pick an
 * image, and the result returns to the settings activity with request code 1.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class PickImageChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    PickImageChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        // The value must be a String holding an integer; otherwise ClassCastException or
        // NumberFormatException is thrown before the refresh runs.
        int parseInt = Integer.parseInt((String) obj);
        // The refresh runs for every parsed value, and before the picker opens.
        LauncherSetting.updateSettingPreference(launcherSetting);
        if (parseInt == 6) {
            // Any failure to start the chooser is swallowed, and the change is still accepted.
            try {
                Intent type = new Intent().setType("image/*");
                type.setAction("android.intent.action.PICK");
                LauncherSetting launcherSetting = this.launcherSetting;
                launcherSetting.startActivityForResult(Intent.createChooser(type, launcherSetting.getString(R.string.select_icon)), 1);
            } catch (Exception e) {
            }
        }
        return true;
    }
}
