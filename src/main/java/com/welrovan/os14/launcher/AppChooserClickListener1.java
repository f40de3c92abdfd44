/*
 * Handles a preference click by opening the app chooser screen through
 * AppChooserActivity.showAppChooserAcivity, passing the settings activity, the clicked
 * preference's key and 0.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;

final class AppChooserClickListener1 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AppChooserClickListener1(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        AppChooserActivity.showAppChooserAcivity(launcherSetting, preference.getKey(), 0);
        // Returning false marks the click as not consumed, so the preference's default click
        // handling still runs.
        return false;
    }
}
