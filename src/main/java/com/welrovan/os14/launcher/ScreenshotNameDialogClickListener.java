/*
 * Handles a preference click by showing a dialog for setting the screenshot name. OK is handled by
 * a PermissionOrBackupListener built with the settings activity and the argument 1. The name input
 * is prefilled with the current time, and the info text turns white in night mode.
 */
package com.welrovan.os14.launcher;

import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.Calendar;

final class ScreenshotNameDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ScreenshotNameDialogClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        // The dialog has to be shown before its views are looked up, because show() is what builds
        // the window content from screenshot_name_layout.
        AlertDialog show = new MaterialAlertDialogBuilder(launcherSetting).setTitle(R.string.title_change_screenshot_name).setView(R.layout.screenshot_name_layout).setPositiveButton(R.string.title_ok, new PermissionOrBackupListener(launcherSetting, 1)).setNegativeButton(R.string.cancel_action, null).show();
        View decorView = show.getWindow().getDecorView();
        // The prefill uses the pattern yyyy-MM-dd_kk-mm-ss, so a click at 14:05:09 gives a name
        // ending in _14-05-09, a form that has no spaces or colons.
        if (decorView != null) {
            ((EditText) decorView.findViewById(R.id.screenshot_name_input)).setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
            // Night mode is read again here, and in day mode the layout's own text colour is left
            // unchanged.
            TextView textView = (TextView) decorView.findViewById(R.id.screenshot_name_info);
            // White keeps the hint readable on the dark theme.
            if (SettingData.getNightModeEnable(launcherSetting).booleanValue()) {
                textView.setTextColor(Color.WHITE);
            }
        }
        // Returns false right after showing the dialog; the buttons act later.
        return false;
    }
}
