/*
 * Builds and shows a fresh sort-choice dialog each time the sort button's ripple finishes. Its
 * entry arrays depend on whether the drawer is Horizontal or N Style, and the current value is
 * taken from "pref_apps_sort_new_second". The chosen value is then handed to
 * DrawerSortChangeListener.
 */
package com.welrovan.os14.launcher;

import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.theme.store.RippleView;

final class DrawerSortClickListener implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    DrawerSortClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        IconListPreference sortPreference = new IconListPreference(this.host.getContext());
        // Horizontal and N Style use one pair of value and label arrays, while every other
        // orientation uses another pair; both cases share the same primes array.
        if((SettingData.getDrawerOrientation(this.host.getContext()).equals("Horizontal")) || (SettingData.getDrawerOrientation(this.host.getContext()).equals("N Style"))) {
            sortPreference.setEntryValues(2130903061);
            sortPreference.setEntries(2130903058);
            sortPreference.setEntryPrimes(this.host.mContent.getResources().getTextArray(2130903060));
        }
        else {
            sortPreference.setEntryValues(2130903062);
            sortPreference.setEntries(2130903059);
            sortPreference.setEntryPrimes(this.host.mContent.getResources().getTextArray(2130903060));
        }

        // In any other orientation with sort 5 stored, the sort is reset to 0 and the dialog
        // starts at "0". In all other cases the dialog starts from the stored string, defaulting
        // to "0".
        if(((SettingData.getDrawerOrientation(this.host.getContext()).equals("Horizontal")) || (SettingData.getDrawerOrientation(this.host.getContext()).equals("N Style"))) || (SettingData.getAppsSort(this.host.getContext()) != 5)) {
            sortPreference.setValue(PreferenceManager.getDefaultSharedPreferences(this.host.getContext()).getString("pref_apps_sort_new_second", "0"));
        }
        else {
            SettingData.setAppsSort(0, this.host.getContext());
            sortPreference.setValue("0");
        }

        // The key is set so the dialog's value is tied to "pref_apps_sort_new_second", the same
        // key the initial value was read from.
        sortPreference.setKey("pref_apps_sort_new_second");
        sortPreference.setDialogTitle(2131821407);
        sortPreference.showDialogSortAndStyle();
        // Selections are applied by DrawerSortChangeListener.
        sortPreference.setOnPreferenceChangeListener(new DrawerSortChangeListener(this));
    }
}
