/*
 * Applies an apps-sort choice from a preference. It saves the choice and shows the color bar only
 * for sort 5 in an N Style drawer on a non-plugin launcher model.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.setting.data.SettingData;

import prefs.PreferenceStore;

final class DrawerMenuSortChangeListener implements Preference.OnPreferenceChangeListener {
    final AppsCustomizeTabHost host;

    DrawerMenuSortChangeListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean showBadge;
        // newValue must be a numeric string, or parseInt throws.
        int sort = Integer.parseInt((String) newValue);
        // Choosing 3 while 3 is already stored flips "pref_apps_sort_changed"; the flag is read
        // from the default shared preferences and written through PreferenceStore.
        if(sort == 3) {
            if(SettingData.getAppsSort(this.host.getContext()) == 3) {
                Context context = this.host.getContext();
                showBadge = !PreferenceManager.getDefaultSharedPreferences(this.host.getContext()).getBoolean("pref_apps_sort_changed", false);
                PreferenceStore.getInstance(context).putBoolean(PreferenceStore.getPrefsName(context), "pref_apps_sort_changed", showBadge);
            }
        }

        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        SettingData.setAppsSort(sort, this.host.getContext());
        // showBadge is reused here as the color-bar flag: it is true only for sort 5, a model
        // other than the two plugins, and an N Style orientation.
        showBadge = sort == 5 && !SettingData.getLauncherModel(this.host.getContext()).equals("com.welrovan.os14.launcher.s10.plugin") && !SettingData.getLauncherModel(this.host.getContext()).equals("com.welrovan.os14.launcher.os.plugin") && "N Style".equals(SettingData.getDrawerOrientation(this.host.mContext)) ? true : false;
        this.host.mColorBar.setVisibility(showBadge ? 0 : 8);
        return true;
    }
}
