/*
 * Dialog listener with three actions by kind: kind 0 passes the dialog to
 * Launcher.handleDialogConfirm, kind 1 shows the default-launcher dialog and then dismisses, and
 * any other kind opens the notification-listener settings and then dismisses.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    /**
     * The activity must be a Launcher for kinds 0 and 1 and a LauncherSetting for any other kind;
     * a mismatch throws ClassCastException at the cast.
     */
    public SettingsDialogClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (kind) {
            case 0:
                Launcher.handleDialogConfirm((Launcher) activity, di);
                return;
            case 1:
                ((Launcher) activity).showDefaultLauncherDialog((Launcher) activity);
                // The old dialog is dismissed only after the call that shows the default-launcher
                // dialog returns.
                di.dismiss();
                return;
            default:
                // Open the system notification listener settings
                Context ctx = (LauncherSetting) activity;
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                // NEW_TASK starts the settings screen in its own task instead of in the setting
                // activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                di.dismiss();
        }
    }
}
