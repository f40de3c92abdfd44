/*
 * Forwards a dialog click to one of two static handlers on LauncherSetting, chosen by type code: 0
 * goes to onActivityDialogClick with any Activity, while other values go to onDialogClick and need
 * the activity to be a LauncherSetting or the cast throws.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;

public final class LauncherDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public LauncherDialogListener(Activity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                LauncherSetting.onActivityDialogClick(this.activity, dialogInterface);
                return;
            default:
                LauncherSetting.onDialogClick((LauncherSetting) this.activity, dialogInterface);
        }
    }
}
