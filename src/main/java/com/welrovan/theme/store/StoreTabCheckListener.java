/*
 * Switches the store's TabHost when a tab radio button is checked, then saves the chosen tag as
 * pref_last_display_tab in store_pref_file. The theme and wallpaper tabs also set the toolbar
 * title, while mine and live wallpaper leave it as it was. Any other checked id returns early, so
 * nothing is switched or saved.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welrovan.theme.R;

import prefs.PreferenceStore;

final class StoreTabCheckListener
    implements RadioGroup.OnCheckedChangeListener
{

    final KKStoreTabHostActivity.StoreTabHostHolder holder;

    StoreTabCheckListener(final KKStoreTabHostActivity.StoreTabHostHolder holder) {
        this.holder = holder;
    }

    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        String tabTag;
        if (checkedId == R.id.tab_theme) {
            holder.activity.toolbar.setTitle(2131821643);
            tabTag = "THEME";
            holder.activity.tabHost.setCurrentTabByTag(tabTag);
        } else if (checkedId == R.id.tab_wallpaper) {
            holder.activity.toolbar.setTitle(2131821652);
            tabTag = "WALLPAPER";
            holder.activity.tabHost.setCurrentTabByTag(tabTag);
        } else if (checkedId == R.id.tab_mine) {
            tabTag = "MINE";
            holder.activity.tabHost.setCurrentTabByTag(tabTag);
        } else {
            // A cleared group reports -1, which lands here and returns.
            if (checkedId != R.id.tab_livewallpaper) {
                return;
            }
            tabTag = "LIVE_WALLPAPER";
            holder.activity.tabHost.setCurrentTabByTag(tabTag);
        }
        // Only a recognised tab reaches this save.
        PreferenceStore.getInstance(holder.activity).putString("store_pref_file", "pref_last_display_tab", tabTag);
    }
}
