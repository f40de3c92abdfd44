/*
 * Records pref_user_guide as true in PreferenceStore and then finishes the settings activity, so
 * the flag is written before the screen closes.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import prefs.PreferenceStore;

final class UserGuideClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    UserGuideClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting setting = outer;
        PreferenceStore.getInstance(setting).putBoolean(PreferenceStore.getPrefsName(setting), "pref_user_guide", true);
        outer.finish();
        return false;
    }
}
