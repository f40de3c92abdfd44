/*
 * Opens search once the drawer's search button ripple finishes. A creative launcher enters its
 * in-drawer search view. Otherwise, when the context is a Launcher, the stored search-page style
 * and a landscape check choose between the system global search activity and SearchActivity.
 */
package com.welrovan.os14.launcher;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.theme.store.RippleView;

final class DrawerSearchClickListener implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    DrawerSearchClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        // On a creative launcher nothing happens if the search view does not exist.
        if(Utilities.IS_CREATIVE_LAUNCHER) {
            if(this.host.mSearchKBView != null) {
                this.host.mSearchKBView.enterSearch(0);
            }
        }
        else if((this.host.mContext instanceof Launcher)) {
            Launcher launcher = (Launcher)this.host.mContext;
            Context applicationContext = launcher.getApplicationContext();
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            String style = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("pref_search_page_style", "native_search_page");
            // landscape is true only on a landscape device profile of an X or S10 launcher.
            boolean landscape = launcher.getDeviceProfile().isLandscape && (Utilities.IS_X_LAUNCHER || Utilities.IS_S10_LAUNCHER) ? true : false;
            // Unknown styles and landscape X/S10 layouts use the system global search instead of the search page
            if(!("enhanced_search_page".equals(style) || "google_search_page".equals(style) || "native_search_page".equals(style)) || landscape) {
                // Tracing the branches: a known style when not landscape skips this block and
                // reaches launchSearch; an unknown style when not landscape returns with no
                // search; landscape tries global search.
                if(!"native_search_page".equals(style) && !landscape) {
                    return;
                }
                SearchManager searchManager = (SearchManager)launcher.getSystemService("search");
                ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
                // With no global search activity, control falls through to launchSearch. If
                // starting it throws ActivityNotFoundException, the error is logged and no
                // fallback runs.
                if(globalSearchActivity != null) {
                    Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
                    intent.addFlags(0x10000000);
                    intent.setComponent(globalSearchActivity);
                    try {
                        launcher.startActivity(intent);
                        return;
                    }
                    catch(ActivityNotFoundException e) {
                        Log.e("Launcher", "Global search activity not found: " + globalSearchActivity);
                        return;
                    }
                }
            }

            SearchActivity.launchSearch(launcher, false, true);
        }
    }
}
