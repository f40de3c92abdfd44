/*
 * Handles a click by showing a progress dialog and starting a font scan on the shared UserFonts
 * instance. A ThemeScanFontHandler updates the dialog's package-name and count views from the
 * scan. Cancel goes to UserFontsDialogListener and dismissal goes to FontScanDismissListener, and
 * both get the same instance.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.data.UserFonts;

final class ThemeScanFontClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ThemeScanFontClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    private void showThemeScanFontDialog() {
        final View inflate = launcherSetting.getLayoutInflater().inflate(R.layout.font_scan_progress_layout, null);
        final TextView pkgNameTextView = (TextView) inflate.findViewById(R.id.font_scan_item_text);
        final TextView countTextView = (TextView) inflate.findViewById(R.id.font_scan_count_text);
        // The count starts at 0, so a number shows before the first progress message arrives.
        countTextView.setText(launcherSetting.getString(R.string.theme_font_scan_package_count_ext, 0));
        final UserFonts instance = UserFonts.GetInstance();
        // The dialog is shown before the scan starts, so the handler always gets a live dialog
        // that it can update and later dismiss.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(launcherSetting).setTitle(R.string.theme_font_scan_title).setView(inflate).setNegativeButton(R.string.cancel_action, new UserFontsDialogListener(instance, 0)).setOnDismissListener(new FontScanDismissListener(instance)).show();
        instance.ScanAvailablePkg(launcherSetting, new ThemeScanFontHandler(this, pkgNameTextView, countTextView, alertDialog));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        // Any exception thrown while building the dialog or starting the scan is swallowed. The
        // click returns false in both cases.
        try {
            showThemeScanFontDialog();
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
