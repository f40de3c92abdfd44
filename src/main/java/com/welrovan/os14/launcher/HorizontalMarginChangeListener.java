/*
 * Shows the chosen horizontal margin as the preference summary, using the new value as an index
 * into margin_entries.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

final class HorizontalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final IconListPreference horizontalMarginPref;
    final LauncherSetting outer;

    HorizontalMarginChangeListener(LauncherSetting outer, IconListPreference horizontalMarginPref) {
        this.outer = outer;
        this.horizontalMarginPref = horizontalMarginPref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String[] entries = outer.getResources().getStringArray(R.array.margin_entries);
        // newValue must be a decimal string indexing margin_entries. A non-number throws
        // NumberFormatException, and an out-of-range index throws ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt((String)newValue);
        horizontalMarginPref.setSummary(entries[index]);
        // For the new value "2", the summary becomes entries[2]; returning true lets the framework
        // save the value.
        return true;
    }
}
