/*
 * Passes a dialog click, with a captured preference and two LauncherSetting references, on to
 * LauncherSetting.onPreferenceDialogClick.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;

public final class LauncherSettingPrefListener implements DialogInterface.OnClickListener {
    public final LauncherSetting setting;
    public final Preference preference;
    public final Activity activity;

    /**
     * Argument order differs from the handler's: the third argument becomes setting, the first
     * becomes activity, and onClick passes setting first.
     */
    public LauncherSettingPrefListener(LauncherSetting activity, Preference preference, LauncherSetting launchersetting) {
        this.setting = launchersetting;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LauncherSetting.onPreferenceDialogClick(this.setting, this.preference, this.activity, dialogInterface);
    }
}
