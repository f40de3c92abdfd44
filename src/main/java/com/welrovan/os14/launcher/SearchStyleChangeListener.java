/*
 * Maps the chosen search style to a desktop search page and saves it through
 * SettingData.setDesktopSearchPage.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

final class SearchStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting outer;

    SearchStyleChangeListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CharSequence style = (CharSequence)newValue;
        LauncherSetting setting;
        String page;
        if (TextUtils.equals(style, "enhanced_search_style")) {
            setting = outer;
            page = "enhanced_search_page";
        } else if (TextUtils.equals(style, "native_search_style")) {
            setting = outer;
            page = "native_search_page";
        } else {
            if (!TextUtils.equals(style, "google_search_style")) {
                // An unknown style, or null, saves nothing.
                return false;
            }

            setting = outer;
            page = "google_search_page";
        }

        SettingData.setDesktopSearchPage(setting, page);
        // Every path returns false, so the framework never stores the new value itself;
        // enhanced_search_style, for example, is saved only as enhanced_search_page.
        return false;
    }
}
