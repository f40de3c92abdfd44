/*
 * On a change to the home-reset preference, sets isUpdataDefaultLauncherSummarry so the summary
 * refreshes on the next dialog dismissal, calls HomeReset.reset, and accepts the new value.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

final class HomeResetChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting outer;

    HomeResetChangeListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        outer.isUpdataDefaultLauncherSummarry = true;
        HomeReset.reset(outer);
        return true;
    }
}
