/*
 * Reacts to a new drawer orientation by first setting the color bar's visibility. If the new
 * orientation cannot show the bar, it drops sort 5 back to 0. It then saves the orientation and,
 * when both views exist, recomputes the search view's inset. Finally it refreshes the apps pane
 * for the new orientation and then for the sort.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;

import prefs.PreferenceStore;

final class DrawerOrientationChangeListener implements Preference.OnPreferenceChangeListener {
    final AppsCustomizeTabHost host;

    DrawerOrientationChangeListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The bar is shown only for N Style with sort 5 on a model other than the two plugins; any
        // other combination hides it.
        if(((newValue.equals("N Style")) && (SettingData.getAppsSort(this.host.getContext()) == 5) && !SettingData.getLauncherModel(this.host.getContext()).equals("com.welrovan.os14.launcher.s10.plugin")) && !SettingData.getLauncherModel(this.host.getContext()).equals("com.welrovan.os14.launcher.os.plugin")) {
            this.host.mColorBar.setVisibility(0);
        }
        else {
            this.host.mColorBar.setVisibility(8);
        }

        // Moving to an orientation other than N Style or Horizontal while sort 5 is on resets the
        // sort to 0 and swaps the icon. This happens before the inset below reads the sort back.
        if((this.host.mColorSortView != null) && (SettingData.getAppsSort(this.host.getContext()) == 5) && ((!newValue.equals("N Style")) && !newValue.equals("Horizontal"))) {
            this.host.mColorSortView.setImageResource(2131231443);
            SettingData.setAppsSort(0, this.host.getContext());
        }

        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        Context context = this.host.getContext();
        String orientation = (String)newValue;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        PreferenceStore.getInstance(context).putString(PreferenceStore.getPrefsName(context), "pref_drawer_slide_orientation", orientation);
        if(this.host.mNavBar != null && this.host.mSearchKBView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.host.mNavBar.getLayoutParams();
            DisplayMetrics displayMetrics = this.host.getContext().getResources().getDisplayMetrics();
            int insetDp = 50;
            // The inset is 50 dp only when the sort, read after that reset, is 5 and the new value
            // is N Style; the plugin check used for the bar is not applied here.
            int insetPx = DynamicGrid.pxFromDp(((float)((SettingData.getAppsSort(this.host.getContext()) != 5 ? false : newValue.equals("N Style")) ? insetDp : 0)), displayMetrics);
            this.host.mSearchKBView.setInsert(layoutParams.height + insetPx);
        }

        // The orientation refresh runs before the sort refresh.
        this.host.mAppsCustomizePane.refreshAppsViewAfterChangeOrientation();
        this.host.mAppsCustomizePane.refreshAppsViewAfterChangeSort();
        return true;
    }
}
