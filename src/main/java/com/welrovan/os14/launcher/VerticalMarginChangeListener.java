/*
 * Shows the chosen vertical margin as the preference summary, looked up in the same margin_entries
 * array used for the horizontal margin.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

final class VerticalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final IconListPreference verticalMarginPref;
    final LauncherSetting outer;

    VerticalMarginChangeListener(LauncherSetting outer, IconListPreference verticalMarginPref) {
        this.outer = outer;
        this.verticalMarginPref = verticalMarginPref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String[] entries = outer.getResources().getStringArray(R.array.margin_entries);
        // newValue must be a decimal string indexing margin_entries. A non-number throws
        // NumberFormatException, and an out-of-range index throws ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt((String)newValue);
        verticalMarginPref.setSummary(entries[index]);
        // For the new value "0", the summary becomes entries[0]; returning true lets the framework
        // save the value.
        return true;
    }
}
