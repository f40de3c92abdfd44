package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

/**
 * The settings of the hidden apps that their grid's gesture button opens: the same lock and
 * pattern entries as the security and privacy screen.
 */
public class HideAppsSettingActivity extends ABCCommonSecurityAndPrivacyPrefActivity {
}
