/*
 * When the captured preference screen is clicked, sets up its dialog's action bar through
 * LauncherSetting.initDialogActionBar.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final LauncherSetting setting;
    public final PreferenceScreen screen;

    public PreferenceClickListener(LauncherSetting launchersetting, PreferenceScreen preferenceScreen) {
        this.setting = launchersetting;
        this.screen = preferenceScreen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting launchersetting = this.setting;
        PreferenceScreen preferenceScreen = this.screen;
        CheckBoxPreference checkBoxPreference = LauncherSetting.mMissedCallCount;
        launchersetting.initDialogActionBar(preferenceScreen);
        // Returning false reports the click as not handled, so the framework still runs its
        // default handling for the preference screen.
        return false;
    }
}
