/*
 * Turns on the swipe-down gesture when the user confirms a dialog, updating the static flag, the
 * stored setting and two checkboxes, then closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.TwoStatePreference;

import com.welrovan.os14.launcher.setting.data.SettingData;

public final class SwipeGestureListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final CheckBoxPreference swipePreference;
    public final CheckBoxPreference disablePreference;

    public SwipeGestureListener(LauncherSetting format, CheckBoxPreference preference2, CheckBoxPreference preference) {
        this.activity = format;
        this.swipePreference = preference2;
        this.disablePreference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        TwoStatePreference checkBoxPreference = this.swipePreference;
        CheckBoxPreference checkBoxPreference2 = this.disablePreference;
        CheckBoxPreference checkBoxPreference3 = LauncherSetting.mMissedCallCount;
        // The static Workspace flag is set and the value 1 is saved under
        // pref_guesture_swipe_down, so the setting holds both in memory and in storage.
        Workspace.mSwipeGestureOn = true;
        SettingData.setGuestureAction(activity, "pref_guesture_swipe_down", "1");
        // The swipe checkbox is ticked so the screen matches the stored value.
        checkBoxPreference.setChecked(true);
        // The second preference may be null; when present it is unchecked and disabled.
        if (checkBoxPreference2 != null) {
            checkBoxPreference2.setEnabled(false);
            checkBoxPreference2.setChecked(false);
        }
        dialogInterface.dismiss();
    }
}
