package com.welrovan.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;

import util.DeviceUtils;

/**
 * Positive button of the Xiaomi permission dialog: opens MIUI's permission editor for this app.
 */
final class XiaomiPermissionGrantListener implements DialogInterface.OnClickListener {

    final EyeProtectionToggleListener toggleListener;

    XiaomiPermissionGrantListener(EyeProtectionToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openPermissionPage(toggleListener.panel, dialog, "miui.intent.action.APP_PERM_EDITOR", "extra_pkgname");
    }

    /** Opens a vendor's permission page for this app, named by the page's package extra. */
    static void openPermissionPage(ControlCenterPanel panel, DialogInterface dialog, String action, String packageExtra) {
        Intent intent = new Intent(action);
        intent.putExtra(packageExtra, panel.context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(panel.context, intent);
        panel.closePanel();
        dialog.dismiss();
    }
}
