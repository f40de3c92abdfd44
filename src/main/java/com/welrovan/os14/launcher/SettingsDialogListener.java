/*
 * Forwards a dialog click to LauncherSetting.onConfirmDialogClick with two captured
 * LauncherSetting references, the first as the settings screen and the second as a plain Activity.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final LauncherSetting setting;
    public final Activity activity;

    public SettingsDialogListener(LauncherSetting launchersetting, LauncherSetting format) {
        this.setting = launchersetting;
        this.activity = format;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LauncherSetting.onConfirmDialogClick(this.setting, this.activity, dialogInterface);
    }
}
