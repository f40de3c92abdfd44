/*
 * Handles a preference click by calling LauncherSetting.setThemeStoreFlag and then opening the
 * theme store with KKStoreTabHostActivity.launch(activity, null, 0, false). It returns false, so
 * default click handling still runs.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

final class ThemeStoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ThemeStoreClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        // The flag is set before the store is launched.
        LauncherSetting.setThemeStoreFlag(launcherSetting);
        KKStoreTabHostActivity.launch(launcherSetting, null, 0, false);
        return false;
    }
}
