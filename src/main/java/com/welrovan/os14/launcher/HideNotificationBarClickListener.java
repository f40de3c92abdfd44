/*
 * Guards the hide-notification-bar checkbox. Checking it shows a warning dialog whose OK button
 * goes to SwipeGestureListener with both status-bar preferences, and the box is unchecked again at
 * once. Unchecking it re-enables the dark-icon option on API 23 and later, if that preference
 * exists.
 */
package com.welrovan.os14.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class HideNotificationBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    HideNotificationBarClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (outer.pref_desktop_hide_notification_bar.isChecked()) {
            CheckBoxPreference hideBarPref = outer.pref_desktop_hide_notification_bar;
            CheckBoxPreference darkIconPref = outer.pref_desktop_status_dark_icon;
            (new MaterialAlertDialogBuilder(outer)).setTitle(R.string.warning).setMessage(R.string.msg_limit_version).setPositiveButton(R.string.ok, new SwipeGestureListener(outer, hideBarPref, darkIconPref)).setNegativeButton(R.string.cancel, null).show();
            // show() does not wait for a button, so the box is cleared before the user answers;
            // Cancel leaves it cleared.
            outer.pref_desktop_hide_notification_bar.setChecked(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && outer.pref_desktop_status_dark_icon != null) {
            outer.pref_desktop_status_dark_icon.setEnabled(true);
        }

        return false;
    }
}
