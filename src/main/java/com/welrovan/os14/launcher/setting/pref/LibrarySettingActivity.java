/*
 * Builds the app library settings screen: the base class applies the theme, then the preferences
 * are loaded from library_setting.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.os.Bundle;

import com.welrovan.os14.launcher.R;

/**
 * The app library's settings.
 */
public class LibrarySettingActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.library_setting);
    }
}
