/*
 * Handles a click on the default-launcher checkbox of LauncherSetting. On Oreo and later, when
 * this app is not the default launcher and the box is checked, it unchecks the box and shows a
 * dialog. The dialog's message joins a common hint with a brand-specific one. Its positive button
 * goes to HomeResetDialogListener, and its dismissal goes to DefaultLauncherDismissListener.
 */
package com.welrovan.os14.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class DefaultLauncherPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    DefaultLauncherPrefClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (Utilities.ATLEAST_OREO) {
            if (!Utilities.isDefaultLauncher(outer)) {
                CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                // Only a checked box leads to the dialog, and the box is cleared before the dialog
                // is shown.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(outer);
                    // Build.BRAND is compared case-sensitively, so only the exact values Xiaomi,
                    // Meizu and HONOR pick their own text; every other brand gets
                    // msg_disabledefault_ios_launcher appended after the hint.
                    String deviceBrand = Build.BRAND;
                    // The hint text depends on the vendor's way of changing the default home app
                    if (deviceBrand.equals("Xiaomi")) {
                        builder.setMessage((new StringBuilder())
                                .append(outer.getResources().getString(R.string.msg_disabledefault_hint))
                                .append(outer.getResources().getString(R.string.msg_disabledefault_miui)).toString());
                    } else {
                        StringBuilder message;
                        String hint;
                        if (deviceBrand.equals("Meizu")) {
                            message = new StringBuilder();
                            hint = outer.getResources().getString(R.string.msg_disabledefault_hint);
                            builder.setMessage(message.append(hint).append(outer.getResources().getString(R.string.msg_disabledefault_meizu)).toString());
                        } else if (deviceBrand.equals("HONOR")) {
                            message = new StringBuilder();
                            hint = outer.getResources().getString(R.string.msg_disabledefault_hint);
                            builder.setMessage(message.append(hint).append(outer.getResources().getString(R.string.msg_disabledefault_honor)).toString());
                        } else {
                            message = new StringBuilder();
                            hint = outer.getResources().getString(R.string.msg_disabledefault_hint);
                            builder.setMessage(message.append(hint).append(outer.getResources().getString(R.string.msg_disabledefault_ios_launcher)).toString());
                        }
                    }

                    // The positive button's label reuses the title string. Each click on a checked
                    // box builds a new dialog with a fresh pair of listeners bound to this object.
                    builder.setTitle(R.string.msg_disabledefault_title).setPositiveButton(R.string.msg_disabledefault_title, new HomeResetDialogListener(this))
                            .setOnDismissListener(new DefaultLauncherDismissListener(this)).show();
                }
            }
        }

        // Returning false leaves further click handling to the framework; on older releases, or
        // when this app is already the default, the click does nothing else here.
        return false;
    }
}
