package com.welrovan.controlcenter;

import android.content.DialogInterface;

/**
 * Positive button of the Meizu permission dialog: opens Flyme's app security page for this app.
 */
final class MeizuPermissionGrantListener implements DialogInterface.OnClickListener {

    final EyeProtectionToggleListener toggleListener;

    MeizuPermissionGrantListener(EyeProtectionToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XiaomiPermissionGrantListener.openPermissionPage(toggleListener.panel, dialog, "com.meizu.safe.security.SHOW_APPSEC", "packageName");
    }
}
