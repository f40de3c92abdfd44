/*
 * Handles the start time picked in the activity's dialog. It shows the time on the start-time row
 * and commits it under pref_protection_start_time before the schedule check reads it back. It then
 * reapplies the filter and turns the main switch on when timing is on and now falls in the window.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

final class StartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final EyeProtectionActivity activity;

    StartTimeListener(EyeProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String startTime;
        // Minutes 0–9 are padded by hand, so hour 21, minute 3 gives "21:03". Other minutes go
        // through a format resource.
        if (minute < 0 || minute > 9) {
            startTime = String.format(this.activity.getResources().getString(2131821040), Integer.valueOf(hour), Integer.valueOf(minute));
        } else {
            startTime = hour + ":0" + minute;
        }
        this.activity.startTimeView.setTime(startTime);
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("pref_protection_start_time", startTime).commit();
        EyeProtectionActivity.applyFilter(this.activity);
        if (this.activity.isInScheduledTime() && this.activity.timingSwitch.isOn()) {
            this.activity.mainSwitch.setOn(true);
        }
    }
}
