package com.welrovan.os14.launcher.setting.pref;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * The base of the launcher's preference screens: the light or the night theme, as the caller's
 * "isDark" extra or else the night-mode setting says.
 */
public class BaseSettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean dark = getIntent().getBooleanExtra("isDark", SettingData.getNightModeEnable(this));
        setTheme(dark ? R.style.SettingThemeDark : R.style.SettingTheme);
        super.onCreate(savedInstanceState);
    }
}
