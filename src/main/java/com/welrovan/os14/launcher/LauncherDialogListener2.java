/*
 * Dialog button listener whose kind picks the action: kind 0 passes the dialog to
 * Launcher.handleDialogClick, and any other kind opens the system usage-access settings screen and
 * then dismisses the dialog.
 */
package com.welrovan.os14.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class LauncherDialogListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Launcher launcher;

    public LauncherDialogListener2(int kind, Launcher launcher) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (kind) {
            case 0:
                // Kind 0 leaves any dismissing to handleDialogClick; this class does not dismiss
                // for it.
                Launcher.handleDialogClick(launcher, di);
                return;
            default:
                // Open the system usage access settings
                Context ctx = launcher;
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                // Starts the settings screen in a new task rather than in the launcher's own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                di.dismiss();
        }
    }
}
