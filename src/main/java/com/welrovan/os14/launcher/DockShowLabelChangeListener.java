/*
 * Handles changes to the dock label switch by writing the new boolean under "pref_dock_show_label"
 * in PreferenceStore, in the prefs file named by PreferenceStore.getPrefsName for the settings
 * activity.
 */
package com.welrovan.os14.launcher;

import android.net.Uri;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import prefs.PreferenceStore;

final class DockShowLabelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockShowLabelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting launcherSetting = this.launcherSetting;
        // The new value must be a Boolean; any other type throws ClassCastException and nothing is
        // written.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        PreferenceStore.getInstance(launcherSetting).putBoolean(PreferenceStore.getPrefsName(launcherSetting), "pref_dock_show_label", booleanValue);
        // Returning true accepts the change, so the preference also updates its own checked state.
        return true;
    }
}
