/*
 * Mirrors the persistent-search-bar checkbox into PreferenceStore under pref_persistent_search_bar
 * each time it is clicked.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import prefs.PreferenceStore;

final class PersistentSearchBarClickListener implements Preference.OnPreferenceClickListener {
    final CheckBoxPreference persistentSearchBarPref;
    final LauncherSetting outer;

    PersistentSearchBarClickListener(LauncherSetting outer, CheckBoxPreference persistentSearchBarPref) {
        this.outer = outer;
        this.persistentSearchBarPref = persistentSearchBarPref;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting setting;
        // The checkbox toggles itself before its click listener runs, so isChecked() here is the
        // new state, and that state is written as true or false.
        if (persistentSearchBarPref.isChecked()) {
            setting = outer;
            PreferenceStore.getInstance(setting).putBoolean(PreferenceStore.getPrefsName(setting), "pref_persistent_search_bar", true);
        } else {
            setting = outer;
            PreferenceStore.getInstance(setting).putBoolean(PreferenceStore.getPrefsName(setting), "pref_persistent_search_bar", false);
        }

        // False leaves default click handling in place.
        return false;
    }
}
