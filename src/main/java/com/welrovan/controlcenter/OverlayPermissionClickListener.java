/*
 * Positive-button handler for the generic overlay dialog in EyeProtectionToggleListener. It opens
 * the system overlay-permission page, closes the panel and dismisses the dialog.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import util.DeviceUtils;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    public final EyeProtectionToggleListener toggleListener;

    public OverlayPermissionClickListener(EyeProtectionToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EyeProtectionToggleListener listener = this.toggleListener;
        // The data URI is "package:" followed by this app's package name, which points the
        // settings page at this app.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(new StringBuilder("package:").append(listener.panel.context.getPackageName()).toString()));
        DeviceUtils.startActivitySafely(listener.panel.context, intent);
        listener.panel.closePanel();
        dialog.dismiss();
    }
}
