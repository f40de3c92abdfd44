/*
 * When the icon theme preference becomes visible, this sets a new ImageView showing the current
 * theme's icon as the preference's widget. Built-in theme names, including "native" and this app's
 * own packages, use the launcher's own icon. Any other name is looked up as an installed package
 * and its application icon is used.
 */
package com.welrovan.os14.launcher;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;

final class ThemeIconVisibleListener implements CustomPreference.OnPreferenceVisibleListener {
    final LauncherSetting launcherSetting;

    ThemeIconVisibleListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void onPreferenceVisible() {
        // A new ImageView is created on each visibility callback.
        ImageView imageView = new ImageView(launcherSetting);
        String themePackageName = SettingData.getThemePackageName(launcherSetting);
        try {
            // If the named package is not installed, NameNotFoundException is caught and printed,
            // and the empty ImageView is still set as the widget.
            if (!(TextUtils.equals(themePackageName, "com.welrovan.os14.launcher.androidL") || TextUtils.equals(themePackageName, "native") || TextUtils.equals(themePackageName, "com.welrovan.os14.launcher.colortheme") || TextUtils.equals(themePackageName, "com.welrovan.os14.launcher"))) {
                imageView.setImageDrawable(launcherSetting.getPackageManager().getApplicationIcon(themePackageName));
            } else {
                imageView.setImageResource(R.drawable.ic_launcher);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        launcherSetting.pref_icon_theme.setWidgetLayout(imageView);
    }
}
