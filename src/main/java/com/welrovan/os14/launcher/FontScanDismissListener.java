package com.welrovan.os14.launcher;

import android.content.DialogInterface;

import com.welrovan.os14.launcher.data.UserFonts;

/**
 * Closing the font-scan dialog in any way stops the scan.
 */
final class FontScanDismissListener implements DialogInterface.OnDismissListener {
    final UserFonts userFonts;

    FontScanDismissListener(UserFonts userFonts) {
        this.userFonts = userFonts;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        userFonts.StopScaning();
    }
}
