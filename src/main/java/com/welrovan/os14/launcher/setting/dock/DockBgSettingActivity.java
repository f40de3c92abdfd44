/*
 * Builds the dock background settings screen: the base class first applies the light or night
 * theme, then the preferences are loaded from dock_bg_setting.
 */
package com.welrovan.os14.launcher.setting.dock;

import android.os.Bundle;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

/**
 * The dock's background.
 */
public class DockBgSettingActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dock_bg_setting);
    }
}
