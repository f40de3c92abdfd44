/*
 * Handles a sort picked in the dialog. Before saving the new value, it compares it with the stored
 * sort so that re-picking sort 3 can broadcast. It then saves the sort and sets the color bar's
 * visibility. It updates the sort button's icon and tint the same way the color-sort button does.
 * When the nav bar and the search view both exist, it also recomputes the search view's inset.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;

/**
 * Applies a sort picked in the dialog built by DrawerSortClickListener.
 */
final class DrawerSortChangeListener implements Preference.OnPreferenceChangeListener {
    final DrawerSortClickListener parent;

    DrawerSortChangeListener(DrawerSortClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent;
        boolean showBadge;
        ImageView sortView;
        // newValue must be a numeric string, or parseInt throws.
        int sort = Integer.parseInt((String) newValue);
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        // Re-picking sort 3 while it is current broadcasts "<package>.customSort" to the
        // com.welrovan.os14.launcher package; the value is still saved below.
        if(SettingData.getAppsSort(this.parent.host.getContext()) == sort) {
            if(sort == 3) {
                intent = new Intent(this.parent.host.getContext().getPackageName() + ".customSort");
                intent.setPackage("com.welrovan.os14.launcher");
                this.parent.host.getContext().sendBroadcast(intent);
            }
        }

        SettingData.setAppsSort(sort, this.parent.host.getContext());
        // The bar flag is true only for sort 5, a non-plugin model, and an N Style orientation.
        showBadge = sort == 5 && !SettingData.getLauncherModel(this.parent.host.getContext()).equals("com.welrovan.os14.launcher.s10.plugin") && !SettingData.getLauncherModel(this.parent.host.getContext()).equals("com.welrovan.os14.launcher.os.plugin") && "N Style".equals(SettingData.getDrawerOrientation(this.parent.host.mContext)) ? true : false;
        this.parent.host.mColorBar.setVisibility(showBadge ? 0 : 8);
        if(this.parent.host.mColorSortView != null) {
            this.parent.host.mColorSortView.clearColorFilter();
            sortView = this.parent.host.mColorSortView;
            // Sort 5 gets its icon untinted, because the filter was just cleared. Any other sort
            // gets the other icon with a tint chosen by night mode, then by a "Light" background
            // style, and otherwise by a fixed color resource.
            if(sort == 5) {
                sortView.setImageResource(2131231442);
            }
            else {
                sortView.setImageResource(2131231443);
                if((Launcher.DRAWER_NIGHT_MODE)) {
                    this.parent.host.mColorSortView.setColorFilter(this.parent.host.getResources().getColor(2131099765), PorterDuff.Mode.MULTIPLY);
                }
                else if(TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(this.parent.host.getContext()))) {
                    int color = ThemeUtil.getColorPrimary(this.parent.host.mContext);
                    // When getColorPrimary returns -1, the icon primary color is used instead.
                    if(color == -1) {
                        color = ThemeUtil.getIconColorPrimary(this.parent.host.mContext);
                    }

                    this.parent.host.mColorSortView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
                else {
                    this.parent.host.mColorSortView.setColorFilter(this.parent.host.getResources().getColor(2131099849), PorterDuff.Mode.MULTIPLY);
                }
            }
        }

        if(this.parent.host.mNavBar != null && this.parent.host.mSearchKBView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.parent.host.mNavBar.getLayoutParams();
            DisplayMetrics displayMetrics = this.parent.host.getContext().getResources().getDisplayMetrics();
            // The inset is 50 dp only for sort 5 in N Style. Unlike the bar flag above, it does
            // not check the launcher model, so a plugin model with sort 5 in N Style gets a 50 dp
            // inset while its bar stays hidden.
            int insetDp = !((sort != 5 ? false : SettingData.getDrawerOrientation(this.parent.host.getContext()).equals("N Style"))) ? 0 : 50;
            int insetPx = DynamicGrid.pxFromDp(((float)insetDp), displayMetrics);
            this.parent.host.mSearchKBView.setInsert(layoutParams.height + insetPx);
        }

        return true;
    }
}
