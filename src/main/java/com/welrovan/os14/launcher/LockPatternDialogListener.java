/*
 * Starts the lock pattern setup screen with a request code that depends on the type code, then
 * closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.welrovan.os14.launcher.locker.ChooseLockPattern;

public final class LockPatternDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public LockPatternDialogListener(Activity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        Activity activity2 = this.activity;
        CheckBoxPreference checkBoxPreference = LauncherSetting.mMissedCallCount;
        // Type 101 uses 1108 when Utilities.IS_IOS_LAUNCHER is set and 1102 otherwise, 102 uses
        // 1107, and any other type only dismisses the dialog.
        if (type != 101) {
            if (type == 102) {
                ChooseLockPattern.startChooseLockActivity(1107, activity2);
            }
        } else {
            ChooseLockPattern.startChooseLockActivity(Utilities.IS_IOS_LAUNCHER ? 1108 : 1102, activity2);
        }
        dialogInterface.dismiss();
    }
}
