/*
 * Handles the end time picked in the activity's dialog. It shows the time on the end-time row and
 * commits it to preferences before the schedule check, which reads it back. It then reapplies the
 * filter and turns the main switch on if timing is on and now falls inside the new window.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

final class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final EyeProtectionActivity activity;

    EndTimeListener(EyeProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String endTime;
        // Minutes 0–9 are padded by hand, so hour 7, minute 5 gives "7:05". Larger minutes go
        // through a format string resource.
        if (minute < 0 || minute > 9) {
            endTime = String.format(this.activity.getResources().getString(2131821034), Integer.valueOf(hour), Integer.valueOf(minute));
        } else {
            endTime = hour + ":0" + minute;
        }
        this.activity.endTimeView.setTime(endTime);
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("pref_protection_end_time", endTime).commit();
        EyeProtectionActivity.applyFilter(this.activity);
        if (this.activity.isInScheduledTime() && this.activity.timingSwitch.isOn()) {
            this.activity.mainSwitch.setOn(true);
        }
    }
}
