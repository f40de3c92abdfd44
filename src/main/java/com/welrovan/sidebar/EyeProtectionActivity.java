/*
 * Settings screen for a screen colour filter: a main on/off switch, a daily schedule with start
 * and end times, and colour and brightness bars. onCreate picks one of two filter controllers,
 * registers this activity as listener for every row and bar, and restores saved values into them;
 * every later filter call branches on useLegacyFilter. Switch taps reach onSwitchToggled by view
 * id. There, each switch-on or time edit first passes a Xiaomi check and an overlay permission
 * check, and otherwise shows a dialog instead. Start/EndTimeListener use the package-private
 * switch fields, applyFilter and isInScheduledTime after a time is picked.
 */
package com.welrovan.sidebar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.OverlayPermissionListener;
import com.welrovan.sidebar.view.SwitchView;
import com.welrovan.os14.launcher.setting.sub.PermissionSettingsListener;
import util.DeviceUtils;
import eyeprotection.EyeProtectionPrefs;
import filter.FilterController;
import filter.LegacyFilterController;
import prefs.PreferenceStore;

import java.util.Calendar;


public class EyeProtectionActivity extends Activity implements SwitchView.SwitchCallback, SeekBar.OnSeekBarChangeListener {
    /**
     * Last known state of the main switch. It is set in onCreate, on every main-switch tap and in
     * the Xiaomi dialog's dismiss listener.
     */
    private boolean enabled = false;
    public static final int NONE = 0;
    /**
     * These rows are package-private so StartTimeListener and EndTimeListener can update them and
     * turn the main switch on.
     */
    SwitchView mainSwitch;
    SwitchView timingSwitch;
    SwitchView startTimeView;
    SwitchView endTimeView;
    private SeekBar colorSeekBar;
    private SeekBar brightnessSeekBar;
    /**
     * Exactly one of these two controllers is non-null after onCreate, and useLegacyFilter says
     * which. Every filter call checks the flag first; calling the other controller would throw
     * NullPointerException.
     */
    private FilterController filterController;
    private LegacyFilterController legacyFilterController;
    private boolean useLegacyFilter;

    /**
     * Used by the time listeners after a new time is saved. On the non-legacy path it sets forced
     * before apply, as the timing branch of onSwitchToggled does.
     */
    static void applyFilter(EyeProtectionActivity activity) {
        if (activity.useLegacyFilter) {
            activity.legacyFilterController.apply();
        } else {
            FilterController filter = activity.filterController;
            filter.forced = true;
            filter.apply();
        }
    }

    /**
     * Enables or disables the timing, start and end rows and the colour bar together; the
     * brightness bar is not touched.
     */
    static void setSubOptionsEnabled(EyeProtectionActivity activity, boolean enabled) {
        activity.timingSwitch.setItemEnabled(enabled);
        activity.startTimeView.setItemEnabled(enabled);
        activity.endTimeView.setItemEnabled(enabled);
        activity.colorSeekBar.setEnabled(enabled);
    }

    /**
     * Removes the overlay from the active controller. The Xiaomi dialog's dismiss listener calls
     * it after turning everything off.
     */
    static void refreshFilter(EyeProtectionActivity activity) {
        if (activity.useLegacyFilter) {
            activity.legacyFilterController.remove();
        } else {
            activity.filterController.remove();
        }
    }

    // Handles both same-day ranges and ranges that wrap past midnight.
    final boolean isInScheduledTime() {
        // Both stored times must have the form H:M with integer parts, since each is split on ':'
        // and parsed. Any other form throws from Integer.valueOf or the array index.
        String startTimeStr = EyeProtectionPrefs.getStartTime(this);
        String endTimeStr = EyeProtectionPrefs.getEndTime(this);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String[] startArr = startTimeStr.split(":");
        int startHour = Integer.valueOf(startArr[0]);
        int startMinute = Integer.valueOf(startArr[1]);
        String[] endArr = endTimeStr.split(":");
        int endHour = Integer.valueOf(endArr[0]);
        int endMinute = Integer.valueOf(endArr[1]);
        // Same-day window when start is before end: inside means start <= now < end. So
        // 08:00–17:00 holds at 08:00 but not at 17:00.
        if (isTimeBefore(startHour, startMinute, endHour, endMinute)) {
            if (isTimeBefore(hour, minute, startHour, startMinute)) {
                return false;
            }
            if (!isTimeBefore(hour, minute, endHour, endMinute)) {
                return false;
            }
            return true;
        } else if (startHour == endHour && startMinute == endMinute) {
            return false;
        } else {
            // Wrapping window, e.g. 22:00–06:00: it is outside only when now is before start and
            // not before end. So 12:00 and 06:00 give false, while 23:00 and 05:59 give true.
            if (isTimeBefore(hour, minute, startHour, startMinute) && !isTimeBefore(hour, minute, endHour, endMinute)) {
                return false;
            }
            return true;
        }
    }

    // True if the second time is strictly later than the first.
    private static boolean isTimeBefore(int hour, int minute, int endHour, int endMinute) {
        // Hours decide first; minutes are compared only when the hours are equal. So (9:30, 9:45)
        // is true and (9:45, 9:45) is false.
        if (endHour > hour) {
            return true;
        }
        if (hour != endHour || endMinute <= minute) {
            return false;
        }
        return true;
    }

    /**
     * The positive button is handled by PermissionSettingsListener; callers turn the tapped switch
     * back off themselves.
     */
    private void showPermissionDialog() {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, 2131886399);
        alertDialogBuilder.setTitle(2131821542).setMessage(2131822075);
        alertDialogBuilder.setPositiveButton(2131821136, new PermissionSettingsListener(this, 1)).show();
    }

    private void showXiaomiWarningDialog() {
        // One-element array so the dismiss listener and OverlayPermissionListener can share a mutable
        // flag; inner classes only capture effectively final locals.
        boolean[] isCanceled = {false};
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, 2131886399);
        // OverlayPermissionListener receives the same array, so whatever it stores there decides
        // whether dismissing the dialog also turns the feature off.
        alertDialogBuilder.setTitle(2131821542).setMessage(2131822166).setPositiveButton(2131821136, new OverlayPermissionListener(isCanceled, 1, this)).setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // With the flag still false and the main switch on, the switch, saved state,
                // sub-options and overlay are all turned off together so they stay consistent.
                if (!isCanceled[0]) {
                    enabled = mainSwitch.isOn();
                    if (enabled) {
                        enabled = false;
                        mainSwitch.setOn(enabled);
                        EyeProtectionPrefs.setEnabled(EyeProtectionActivity.this, enabled);
                        setSubOptionsEnabled(EyeProtectionActivity.this, enabled);
                        refreshFilter(EyeProtectionActivity.this);
                    }
                }
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public final void onSwitchToggled(int theId) {
        // Dispatch uses the ids registered in onCreate; ids that match none of the four branches
        // are ignored.
        if (theId == R.id.eye_protection_main_switch) {
            this.enabled = this.mainSwitch.isOn();
            // Switching on is blocked when Build.BRAND equals "Xiaomi" exactly, MIUI is above 8 or
            // requiresOverlayPermission is set, and the Xiaomi permission is missing. The overlay
            // check runs only if this one passes, and a blocked tap saves nothing.
            if (this.enabled && TextUtils.equals("Xiaomi", Build.BRAND) && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.requiresOverlayPermission) && !DeviceUtils.hasXiaomiPermission(this)) {
                showXiaomiWarningDialog();
                this.mainSwitch.setOn(false);
            } else if (this.enabled && DeviceUtils.requiresOverlayPermission && !DeviceUtils.canDrawOverlays(this)) {
                showPermissionDialog();
                this.mainSwitch.setOn(false);
            } else {
                // Only a permitted toggle is saved. Every such toggle, on or off, also writes 0
                // under pref_desktop_color_layer.
                EyeProtectionPrefs.setEnabled(this, this.enabled);
                PreferenceStore.getInstance(this).putInt(0, PreferenceStore.getPrefsName(this), "pref_desktop_color_layer");
                if (this.enabled) {
                    // Switching on calls enable on the regular controller but apply on the legacy
                    // one.
                    if (this.useLegacyFilter) {
                        this.legacyFilterController.apply();
                    } else {
                        this.filterController.enable();
                    }
                } else {
                    if (this.useLegacyFilter) {
                        this.legacyFilterController.remove();
                    } else {
                        this.filterController.remove();
                    }
                    // Turning off while timing is on and now is inside the window does two things.
                    // It records today's day of month (1–31) under
                    // pref_eye_protection_mode_regular_tag, and it shows a toast that the mode
                    // returns at the next scheduled time.
                    if (EyeProtectionPrefs.isTimingEnabled(this) && isInScheduledTime()) {
                        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        PreferenceStore.getInstance(this).putInt(date, PreferenceStore.getPrefsName(this), "pref_eye_protection_mode_regular_tag");
                        Toast.makeText(this, "Eye protection mode will turn on at the next available time.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (theId == R.id.eye_protection_timing_switch) {
            // In the timing branch the same two permission checks guard only switching on;
            // switching off is always saved.
            boolean isChecked = this.timingSwitch.isOn();
            if (isChecked && TextUtils.equals("Xiaomi", Build.BRAND) && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.requiresOverlayPermission) && !DeviceUtils.hasXiaomiPermission(this)) {
                showXiaomiWarningDialog();
                this.timingSwitch.setOn(false);
            } else if (isChecked && DeviceUtils.requiresOverlayPermission && !DeviceUtils.canDrawOverlays(this)) {
                showPermissionDialog();
                this.timingSwitch.setOn(false);
            } else {
                // commit writes synchronously, so the value is stored before the filter is
                // reapplied below.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_protection_timing", isChecked).commit();
                if (isChecked) {
                    if (this.useLegacyFilter) {
                        this.legacyFilterController.apply();
                    } else {
                        FilterController filter = this.filterController;
                        filter.forced = true;
                        filter.apply();
                    }
                }
                // Enabling timing inside the current window turns the main switch on at once.
                if (isChecked && isInScheduledTime()) {
                    this.mainSwitch.setOn(true);
                }
            }
        } else if (theId == R.id.eye_protection_start_time) {
            // Time rows open their picker only after the same permission checks, which here do not
            // depend on any switch state; no switch is reverted.
            if (TextUtils.equals("Xiaomi", Build.BRAND) && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.requiresOverlayPermission) && !DeviceUtils.hasXiaomiPermission(this)) {
                showXiaomiWarningDialog();
            } else if (DeviceUtils.requiresOverlayPermission && !DeviceUtils.canDrawOverlays(this)) {
                showPermissionDialog();
            } else {
                String startTime = EyeProtectionPrefs.getStartTime(this);
                // Same H:M precondition as isInScheduledTime. The dialog opens in 24-hour mode at
                // the stored time, and StartTimeListener saves the result.
                String[] time = startTime.split(":");
                int hour = Integer.valueOf(time[0]);
                int minute = Integer.valueOf(time[1]);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new StartTimeListener(this), hour, minute, true);
                timePickerDialog.show();
            }
        } else if (theId == R.id.eye_protection_end_time) {
            if (TextUtils.equals("Xiaomi", Build.BRAND) && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.requiresOverlayPermission) && !DeviceUtils.hasXiaomiPermission(this)) {
                showXiaomiWarningDialog();
            } else if (DeviceUtils.requiresOverlayPermission && !DeviceUtils.canDrawOverlays(this)) {
                showPermissionDialog();
            } else {
                String endTime = EyeProtectionPrefs.getEndTime(this);
                String[] time = endTime.split(":");
                int hour = Integer.valueOf(time[0]);
                int minute = Integer.valueOf(time[1]);
                // EndTimeListener handles the value chosen for this row.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new EndTimeListener(this), hour, minute, true);
                timePickerDialog.show();
            }
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493085);

        SwitchView switchView = (SwitchView) findViewById(R.id.eye_protection_main_switch);
        this.mainSwitch = switchView;
        // Each row passes its own view id, which onSwitchToggled compares against the R.id
        // constants.
        switchView.setOnSwitchListener(this, this.mainSwitch.getId());

        SwitchView switchView2 = (SwitchView) findViewById(R.id.eye_protection_timing_switch);
        this.timingSwitch = switchView2;
        switchView2.setOnSwitchListener(this, this.timingSwitch.getId());

        SwitchView switchView3 = (SwitchView) findViewById(R.id.eye_protection_start_time);
        this.startTimeView = switchView3;
        switchView3.setOnSwitchListener(this, this.startTimeView.getId());

        SwitchView switchView4 = (SwitchView) findViewById(R.id.eye_protection_end_time);
        this.endTimeView = switchView4;
        switchView4.setOnSwitchListener(this, this.endTimeView.getId());

        SeekBar seekBar = (SeekBar) findViewById(R.id.eye_protection_color_seek_bar);
        this.colorSeekBar = seekBar;
        // This activity listens to both bars; onProgressChanged tells them apart by reference.
        seekBar.setOnSeekBarChangeListener(this);

        SeekBar seekBar2 = (SeekBar) findViewById(R.id.eye_protection_brightness_seek_bar);
        this.brightnessSeekBar = seekBar2;
        seekBar2.setOnSeekBarChangeListener(this);

        // The legacy controller is used only on Xiaomi devices reporting MIUI 8 below API 25
        // (N_MR1); all others get FilterController. This must run before the bars are restored
        // below, because setProgress can call onProgressChanged, which uses the active controller.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && DeviceUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            this.legacyFilterController = LegacyFilterController.create(this);
            this.filterController = null;
            this.useLegacyFilter = true;
        } else {
            this.filterController = FilterController.create(this);
            this.legacyFilterController = null;
            this.useLegacyFilter = false;
        }
        // makeInvisible is applied only to the timing and start-time rows; they still get
        // listeners and restored values.
        this.timingSwitch.makeInvisible();
        this.startTimeView.makeInvisible();

        // Color is stored as 0–255 and shown as a 0–100 position rounded to the nearest step. The
        // default 64 gives 6400 / 255 ≈ 25.
        int color = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_eye_protection_color", 64);
        int seekBarValue = Math.round((color * 100) / 255.0f);
        // Restoring through setProgress writes the colour back via onProgressChanged, which
        // truncates. Progress 25 gives (int) 63.75 = 63, not the stored 64.
        this.colorSeekBar.setProgress(seekBarValue);

        // The default 0.0 restores progress 0; a stored 0.45 gives 0.45 / 0.009 = 50.
        Float brightness = PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_eye_protection_brightness", 0.0f);
        // Inverse of the 0.009 step in onProgressChanged, rounded to the nearest step.
        int brightnessValue = Math.round(brightness / 0.009f);
        this.brightnessSeekBar.setProgress(brightnessValue);

        boolean status = EyeProtectionPrefs.isEnabled(this);
        this.mainSwitch.setOn(status);
        this.enabled = status;

        boolean timingRegular = EyeProtectionPrefs.isTimingEnabled(this);
        this.timingSwitch.setOn(timingRegular);

        String startTime = EyeProtectionPrefs.getStartTime(this);
        this.startTimeView.setTime(startTime);

        String endTime = EyeProtectionPrefs.getEndTime(this);
        this.endTimeView.setTime(endTime);

        ActionBar supportActionBar = getActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getResources().getString(2131821037));
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            // Looks up the platform's up-button view by resource name. getIdentifier returns 0
            // when no such id exists, hence the > 0 check.
            int identifier = Resources.getSystem().getIdentifier("up", "id", "android");
            if (identifier > 0) {
                // The catch covers a missing view (findViewById returning null) or a view that is
                // not an ImageView; in that case the icon and padding are skipped.
                try {
                    ImageView imageView = (ImageView) getWindow().findViewById(identifier);
                    imageView.setImageResource(2131230862);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    boolean legacy = DeviceUtils.requiresOverlayPermission;
                    // 17 dp on both sides, e.g. 34 px at density 2.0.
                    int paddingPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f, metrics));
                    int paddingPixels2 = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f, getResources().getDisplayMetrics()));
                    imageView.setPadding(paddingPixels, 0, paddingPixels2, 0);

                } catch (Exception e) {}
            }
        }
        ActionBar supportActionBar2 = getActionBar();
        if (supportActionBar2 != null) {
            // Colours the system bars with one colour resource; how this is done depends on the
            // API level.
            Window win = getWindow();
            int color2 = ContextCompat.getColor(this, 2131099863);
            int actionBarHeight = supportActionBar2.getHeight();
            boolean legacy = DeviceUtils.requiresOverlayPermission;
            // On API 21 and later the bar colours are set directly. Failures, including
            // NoSuchMethodError, are swallowed so onCreate continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        win.setStatusBarColor(color2);
                        win.setNavigationBarColor(color2);
                    } catch (Exception | NoSuchMethodError unused) {
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below API 21 the status bar is made translucent and a tint view is drawn under
                // it inside the content frame.
                ViewGroup contentView = (ViewGroup) win.findViewById(android.R.id.content);
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int statusBarHeight = DeviceUtils.getStatusBarHeight((Activity) win.getContext());
                View tabView = contentView.getChildAt(0);
                if (tabView != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabView.getLayoutParams();
                    // The first content child is pushed below the status and action bars only when
                    // its top margin is smaller than the status bar height and it is not already a
                    // tint view of that exact height. The cast requires FrameLayout params.
                    if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                        ViewCompat.setFitsSystemWindows(tabView, false);
                        lp.topMargin = actionBarHeight + statusBarHeight;
                        tabView.setLayoutParams(lp);
                    }
                }
                View statusBarView = contentView.getChildAt(0);
                // A tint view of status-bar height is added at index 0 unless the first child
                // already has that height, in which case that child is recoloured. The return
                // skips the recolour for a newly added view.
                if (statusBarView == null || statusBarView.getLayoutParams() == null || statusBarView.getLayoutParams().height != statusBarHeight) {
                    View statusBarTintView = new View(win.getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    statusBarTintView.setBackgroundColor(color2);
                    contentView.addView(statusBarTintView, 0, params);
                    return;
                }
                statusBarView.setBackgroundColor(color2);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home (up) closes the screen; the superclass still receives the item.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each change is written immediately and pushed to the active controller, including
        // changes made by setProgress in onCreate.
        if (seekBar == this.colorSeekBar) {
            // Maps 0–100 to 0–255 with truncation, e.g. 50 gives (int) 127.5 = 127.
            int color = (int) ((((float) progress) / 100.0f) * 255.0f);
            PreferenceStore.getInstance(this).putInt(color, PreferenceStore.getPrefsName(this), "pref_eye_protection_color");
            if (this.useLegacyFilter) {
                this.legacyFilterController.setColor(color);
            } else {
                this.filterController.setColor(color);
            }
        } else if (seekBar == this.brightnessSeekBar) {
            // Linear scale of 0.009 per step, so progress 100 gives 0.9.
            float brightness = ((float) progress) * 0.009f;
            PreferenceStore.getInstance(this).putFloat(PreferenceStore.getPrefsName(this), "pref_eye_protection_brightness", brightness);
            if (this.useLegacyFilter) {
                this.legacyFilterController.setBrightness(brightness);
            } else {
                this.filterController.setBrightness(brightness);
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}
