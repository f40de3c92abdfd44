/*
 * Toggles the drawer between sort 5 and sort 0 when the color-sort button's ripple finishes,
 * saving the new sort first. It then updates the button's icon and tint and shows or hides the
 * color bar. If the drawer orientation is neither N Style nor Horizontal, it may rewrite that
 * orientation to N Style. Last, when both the nav bar and the search view exist, it sets the
 * search view's inset from the final color-bar state.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.theme.store.RippleView;

import prefs.PreferenceStore;

final class ColorSortClickListener implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    ColorSortClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        boolean switchedToNStyle = true;
        // mColorSort is the state being switched to, true whenever the stored sort is anything but
        // 5, so a click maps 2 to 5 and 5 to 0.
        boolean mColorSort = SettingData.getAppsSort(this.host.getContext()) == 5 ? false : true;
        SettingData.setAppsSort((mColorSort ? 5 : 0), this.host.mContext);
        // The old tint is cleared first, and only the off state gets a new one below, so the
        // sort-5 icon is shown untinted.
        this.host.mColorSortView.clearColorFilter();
        if(!mColorSort) {
            if(Launcher.DRAWER_NIGHT_MODE) {
                this.host.mColorSortView.setColorFilter(this.host.getResources().getColor(2131099765), PorterDuff.Mode.MULTIPLY);
            }
            else if(TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(this.host.getContext()))) {
                int color = ThemeUtil.getColorPrimary(this.host.mContext);
                // When getColorPrimary returns -1, the icon primary color is used instead.
                if(color == -1) {
                    color = ThemeUtil.getIconColorPrimary(this.host.mContext);
                }

                this.host.mColorSortView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
            else {
                this.host.mColorSortView.setColorFilter(this.host.getResources().getColor(2131099849), PorterDuff.Mode.MULTIPLY);
            }
        }

        this.host.mColorSortView.setImageResource((mColorSort ? 2131231442 : 2131231443));
        // For the two plugin launcher models the bar stays hidden and the orientation is never
        // rewritten, even when sort 5 is turned on.
        if(mColorSort && !SettingData.getLauncherModel(this.host.getContext()).equals("com.welrovan.os14.launcher.s10.plugin") && !SettingData.getLauncherModel(this.host.getContext()).equals("com.welrovan.os14.launcher.os.plugin")) {
            String orientation = SettingData.getDrawerOrientation(this.host.mContext);
            // Color sort needs a drawer that can show the color bar
            if(!"N Style".equals(orientation) && !"Horizontal".equals(orientation)) {
                Context context = this.host.mContext;
                PreferenceStore.getInstance(context).putString(PreferenceStore.getPrefsName(context), "pref_drawer_slide_orientation", "N Style");
            }
            else {
                // switchedToNStyle stays true only when the orientation was just rewritten, so the
                // check below treats the drawer as N Style without depending on reading the
                // preference back.
                switchedToNStyle = false;
            }

            this.host.mColorBar.setVisibility(View.VISIBLE);
        }
        else {
            this.host.mColorBar.setVisibility(View.GONE);
            switchedToNStyle = false;
        }

        if(this.host.mNavBar != null && this.host.mSearchKBView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.host.mNavBar.getLayoutParams();
            DisplayMetrics displayMetrics = this.host.getContext().getResources().getDisplayMetrics();
            int insetPx;
            // The bar is kept only if it is visible and either the orientation was just rewritten
            // or sort 5 is on in N Style. For example, turning sort 5 on in Horizontal shows the
            // bar above, but this check hides it again and uses an inset of 0.
            if(this.host.mColorBar.getVisibility() != View.VISIBLE || (!switchedToNStyle && (!mColorSort || !SettingData.getDrawerOrientation(this.host.getContext()).equals("N Style")))) {
                insetPx = DynamicGrid.pxFromDp(0f, displayMetrics);
                this.host.mColorBar.setVisibility(View.GONE);
            }
            else {
                insetPx = DynamicGrid.pxFromDp(50f, displayMetrics);
                this.host.mColorBar.setVisibility(View.VISIBLE);
            }
            // The inset is the nav bar's layout height plus either 0 dp or 50 dp, converted by
            // pxFromDp.
            this.host.mSearchKBView.setInsert(layoutParams.height + insetPx);
        }

    }
}
