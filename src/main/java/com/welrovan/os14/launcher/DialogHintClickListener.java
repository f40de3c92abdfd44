/*
 * Shows a plain dialog with the dialog_hint title and dialog_hint_text message when the preference
 * is clicked; the dialog has no buttons, and returning false lets default click handling still
 * run.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class DialogHintClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    DialogHintClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        (new MaterialAlertDialogBuilder(outer)).setTitle(R.string.dialog_hint).setMessage(R.string.dialog_hint_text).show();
        return false;
    }
}
