package com.welrovan.os14.launcher.setting.sub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

/**
 * Positive button of a permission dialog: opens the screen where the user lets this app draw over
 * other apps. The request code tells the activity which dialog asked (1: eye protection).
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int requestCode;

    public PermissionSettingsListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + activity.getPackageName())), requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.overlay_settings_failed, Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
