/*
 * Checks for notification access when the show-notification checkbox is turned on. If the listener
 * service is not enabled, it shows an explanation dialog and clears the checkbox. On JB MR2 and
 * later, the dialog adds a has_access button handled by SettingsDialogClickListener with 2.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.util.SystemUIUtils;

final class ShowNotificationClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    ShowNotificationClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (outer.pref_desktop_show_notification.isChecked() && !SystemUIUtils.isNotificationListenerServiceEnabled(outer)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(outer);
            builder.setTitle(R.string.pref_desktop_show_notification).setMessage(R.string.content_desktop_notification);
            MaterialAlertDialogBuilder dialogBuilder;
            int negativeText;
            if (Utilities.ATLEAST_JB_MR2) {
                dialogBuilder = builder.setPositiveButton(R.string.has_access, new SettingsDialogClickListener(outer, 2));
                // The negative button label is a raw resource ID that differs between the two
                // branches.
                negativeText = 2131821529;
            } else {
                dialogBuilder = builder.setMessage(R.string.not_has_access);
                negativeText = 2131821552;
            }

            dialogBuilder.setNegativeButton(negativeText, null).show();
            // show() returns at once, so the box is cleared before any button is pressed.
            outer.pref_desktop_show_notification.setChecked(false);
        }

        return false;
    }
}
