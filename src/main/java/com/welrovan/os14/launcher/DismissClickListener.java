/*
 * Closes the dialog it is attached to on any button click, whichever button was pressed; it keeps
 * no state of its own.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBoxPreference checkBoxPreference = LauncherSetting.mMissedCallCount;
        dialogInterface.dismiss();
    }
}
