/*
 * Opens LibrarySettingActivity from the settings screen.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;

final class LibrarySettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    LibrarySettingClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(outer, LibrarySettingActivity.class);
            outer.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the activity, such as it not being found, is only printed, and
            // the settings screen stays open.
            e.printStackTrace();
        }

        // True marks the click as handled.
        return true;
    }
}
