/*
 * Applies font scan progress messages to the scan dialog. msg.arg1 selects the update and msg.obj
 * carries a UserFonts.WorkerArgs. The no-argument Handler constructor binds the handler to the
 * creating thread's looper, which here is the thread that handled the click.
 */
package com.welrovan.os14.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.data.UserFonts;

final class ThemeScanFontHandler extends Handler {
    final ThemeScanFontClickListener owner;
    final TextView pkgNameTextView;
    final TextView countTextView;
    final AlertDialog dialog;
    ThemeScanFontHandler(ThemeScanFontClickListener owner, TextView pkgNameTextView,
                                TextView countTextView, AlertDialog dialog) {
        this.owner = owner;
        this.pkgNameTextView = pkgNameTextView;
        this.countTextView = countTextView;
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs before the switch, so obj must be a WorkerArgs or null. A null value fails
        // only in the cases that read it, and any other arg1 value is ignored.
        UserFonts.WorkerArgs workerArgs = (UserFonts.WorkerArgs)msg.obj;
        switch (msg.arg1) {
            // 1 shows the name of the package being scanned.
            case 1:
                pkgNameTextView.setText(workerArgs.PkgName);
                break;
            // 2 shows the running package count through the same format string the dialog started
            // with.
            case 2:
                countTextView.setText(owner.launcherSetting.getString(R.string.theme_font_scan_package_count_ext, workerArgs.PkgCount));
                break;
            // 3 ends the scan. When the results were saved, the font list preference is reset if
            // it exists, and then the dialog is dismissed if it is still showing.
            case 3:
                if (workerArgs.isSave && owner.launcherSetting.pref_theme_select_font != null) {
                    owner.launcherSetting.pref_theme_select_font.resetArrayList();
                }
                // Any exception from checking or dismissing the dialog is swallowed.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
