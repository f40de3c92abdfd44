/*
 * Handles a preference click by showing a reset confirmation dialog. Only the OK button acts,
 * through a LauncherDialogListener built with the settings activity and the argument 2; Cancel has
 * no listener and just closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


final class ConfirmResetClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ConfirmResetClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        new MaterialAlertDialogBuilder(launcherSetting).setTitle(R.string.title_reset).setMessage(R.string.dialog_message_reset).setPositiveButton(R.string.title_ok, new LauncherDialogListener(launcherSetting, 2)).setNegativeButton(R.string.cancel_action, null).show();
        // Returns false right after show(); the dialog's buttons act later and asynchronously.
        return false;
    }
}
