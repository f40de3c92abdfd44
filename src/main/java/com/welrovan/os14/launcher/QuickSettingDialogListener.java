/*
 * Closes its dialog on any button click; every branch, whatever the type code, ends by dismissing
 * the dialog, and no other action is taken.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;

import com.welrovan.os14.launcher.guide.QuickSettingActivity;

public final class QuickSettingDialogListener implements DialogInterface.OnClickListener {

    public final int type;

    /**
     * The type code is fixed here, and values other than 0 and 1 fall to the default branch.
     */
    public QuickSettingDialogListener( int i )
    {
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0 :
                BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
                dialogInterface.dismiss();
                return;
            case 1 :
                CheckBoxPreference checkBoxPreference = LauncherSetting.mMissedCallCount;
                dialogInterface.dismiss();
                return;
            default :
                int state = QuickSettingActivity.DEFAULT_STATE;
                dialogInterface.dismiss();
        }
    }
}
