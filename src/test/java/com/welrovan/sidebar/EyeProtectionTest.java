/*
 * Tests eye protection, opened either as a screen from the control-centre tile or through the
 * tile's switch. The helpers find the filter overlay among the views held by Robolectric's window
 * manager shadow and read its colours by drawing it onto a Canvas that records drawColor calls.
 * State passes through the default shared preferences, which the tests seed or read, and
 * ControlCenterTest supplies the panel and looper idling. The tests check the overlay permission
 * prompt, live slider changes, the schedule's stored end time, and that a switch-off by hand
 * outlasts minute ticks inside the schedule and across midnight.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.controlcenter.ControlCenterPanel;
import com.welrovan.controlcenter.ControlCenterTest;
import com.welrovan.sidebar.view.SwitchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionTest {

    private static void tap(SwitchView row) {
        // The click goes to the inner container view, which is what toggles the row.
        row.findViewById(R.id.switch_item_container).performClick();
    }

    private static View filterView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Walks the views added through the window manager and returns the first whose class name
        // starts with "filter.", or null when no filter is attached.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getClass().getName().startsWith("filter.")) {
                return view;
            }
        }
        return null;
    }

    /** The colours the filter paints, amber then dim. */
    private static List<Integer> filterColours() {
        List<Integer> colours = new ArrayList<>();
        // The Canvas has no bitmap; only drawColor is overridden, so colours are recorded in call
        // order and other draw calls fall through to the base Canvas.
        filterView().draw(new Canvas() {
            @Override
            public void drawColor(int color) {
                colours.add(color);
            }
        });
        return colours;
    }

    @Test
    public void screenFromTheControlCentreAsksForThePermissionThenDrivesTheFilter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Tapping the eye item only records a start intent, so the activity is built by hand from
        // that captured intent.
        ControlCenterTest.openFromLauncher().findViewById(com.welrovan.controlcenter.R.id.cc_eye_item).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EyeProtectionActivity.class.getName(), intent.getComponent().getClassName());
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.eye_protection_title),
                ((TextView) activity.mainSwitch.findViewById(R.id.switch_item_title)).getText().toString());

        // Without the overlay permission the switch asks for it first and stays off.
        ShadowSettings.setCanDrawOverlays(false);
        tap(activity.mainSwitch);
        assertFalse(activity.mainSwitch.isOn());
        assertFalse(prefs.getBoolean("pref_eye_protection", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leads to the system overlay permission screen, checked by its action
        // string after idling.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ControlCenterTest.idle();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());

        // With it, the main switch turns the filter on; the sliders change it live.
        ShadowSettings.setCanDrawOverlays(true);
        tap(activity.mainSwitch);
        assertTrue(prefs.getBoolean("pref_eye_protection", false));
        assertTrue(filterView() != null);
        // Progress 100 stores colour 255, and the amber layer's alpha is 255 * 3 / 5 = 153 in
        // integer arithmetic.
        seekBarOf(activity, R.id.eye_protection_color_seek_bar).setProgress(100);
        assertEquals(255, prefs.getInt("pref_eye_protection_color", 0));
        assertEquals(255 * 3 / 5, Color.alpha(filterColours().get(0)));
        // Progress 100 stores brightness 0.9, and the dim layer's alpha is (int) (0.9f * 255) =
        // 229.
        seekBarOf(activity, R.id.eye_protection_brightness_seek_bar).setProgress(100);
        assertEquals(0.9f, prefs.getFloat("pref_eye_protection_brightness", 0), 0.001f);
        assertEquals((int) (0.9f * 255), Color.alpha(filterColours().get(1)));

        // The schedule switch and the end time are stored; the time shows as H:mm.
        tap(activity.timingSwitch);
        assertTrue(prefs.getBoolean("pref_protection_timing", false));
        tap(activity.endTimeView);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 6:05 stores "6:05": the hour is unpadded and the minute has two digits.
        picker.updateTime(6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ControlCenterTest.idle();
        assertEquals("6:05", prefs.getString("pref_protection_end_time", null));
        assertEquals("6:05", ((TextView) activity.endTimeView.findViewById(R.id.time)).getText().toString());

        // Off removes the filter.
        tap(activity.mainSwitch);
        // The default of true makes this fail if the key were missing rather than set to false.
        assertFalse(prefs.getBoolean("pref_eye_protection", true));
        assertEquals(null, filterView());
    }

    @Test
    public void openingTheScreenAgainKeepsTheStoredColourAndBrightness() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // 59 * 0.009f is about 0.531; after setup both stored values must be unchanged, so opening
        // the screen must not write different values back.
        prefs.edit().putInt("pref_eye_protection_color", 63).putFloat("pref_eye_protection_brightness", 59 * 0.009f).commit();
        ControlCenterTest.openFromLauncher().findViewById(com.welrovan.controlcenter.R.id.cc_eye_item).performClick();
        Robolectric.buildActivity(EyeProtectionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(63, prefs.getInt("pref_eye_protection_color", 0));
        assertEquals(59 * 0.009f, prefs.getFloat("pref_eye_protection_brightness", 0), 0.0001f);
    }

    @Test
    public void eachMinuteTheFilterFollowsTheScheduleUnlessTurnedOffByHandToday() throws Exception {
        // The window runs from one hour before the current hour to one hour after; at hour 0 it is
        // "23:00" to "1:00", which crosses midnight.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_protection_timing", true)
                .putString("pref_protection_start_time", (hour + 23) % 24 + ":00")
                .putString("pref_protection_end_time", (hour + 1) % 24 + ":00").commit();
        ControlCenterPanel panel = ControlCenterTest.openFromLauncher();
        // Timing is on and now falls inside the window, so opening the panel alone attaches the
        // filter.
        assertTrue(filterView() != null);

        // On and off again by hand inside the schedule: the next minutes leave it off today.
        panel.findViewById(com.welrovan.controlcenter.R.id.cc_eye_switch).performClick();
        panel.findViewById(com.welrovan.controlcenter.R.id.cc_eye_switch).performClick();
        assertEquals(null, filterView());
        // A minute tick inside the schedule must not bring the filter back after the manual
        // switch-off.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ControlCenterTest.idle();
        assertEquals(null, filterView());
    }

    @Test
    public void turnedOffByHandInTheEveningTheFilterStaysOffAfterMidnight() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // A zone where it is now 23:00 and one two hours ahead, where it is 1:00 the next day.
        long day = 24 * 3600_000L;
        // Finds the raw offset that puts local time at 23:00 now: if UTC time of day is 10:00,
        // (23h - 10h + 24h) % 24h = 13h.
        long offset = (23 * 3600_000L - System.currentTimeMillis() % day + day) % day;
        // Folds the offset into the range from -12h to +12h, so 13h becomes -11h, which still
        // gives 23:00 local and fits in an int.
        offset = offset > day / 2 ? offset - day : offset;
        try {
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) offset, "evening"));
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("pref_protection_timing", true).commit();
            ControlCenterPanel panel = ControlCenterTest.openFromLauncher();
            panel.findViewById(com.welrovan.controlcenter.R.id.cc_eye_switch).performClick();
            panel.findViewById(com.welrovan.controlcenter.R.id.cc_eye_switch).performClick();
            assertEquals(null, filterView());

            // Two more hours put local time at 1:00 on the following day, so the tick runs after
            // midnight.
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset + 2 * 3600_000L), "night"));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            ControlCenterTest.idle();
            assertEquals(null, filterView());
        } finally {
            // Restores the JVM default zone so later tests see the original zone even when an
            // assertion fails.
            java.util.TimeZone.setDefault(zone);
        }
    }

    /**
     * The result type is inferred from the return type, so no cast is written.
     */
    private static android.widget.SeekBar seekBarOf(EyeProtectionActivity activity, int id) {
        return activity.findViewById(id);
    }
}
