/*
 * Handles a dialog button press by kind: kind 0 opens a second, confirming dialog on a
 * LauncherSetting, and every other kind calls DefaultLauncherChecker.requestDefaultLauncher with
 * request code 123.
 */
package com.welrovan.os14.launcher

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import defaultlauncher.DefaultLauncherChecker

class DialogClickListener(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val launcherSetting = activity as LauncherSetting
                MaterialAlertDialogBuilder(launcherSetting)
                    .setTitle(2131821877)
                    .setMessage(2131821876)
                    .setPositiveButton(2131822509, ConfirmDialogClickListener(launcherSetting, which))
                    .setNegativeButton(2131821529, null as DialogInterface.OnClickListener?)
                    .show()
            }

            else -> DefaultLauncherChecker.requestDefaultLauncher(activity as FragmentActivity, 123)
        }
    }
}
