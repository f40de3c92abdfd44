/*
 * Handles the eye-protection switch. Turning it on must pass up to three overlay-permission gates
 * in order: Xiaomi (newer MIUI or overlay requirement), then Meizu, then any device needing the
 * overlay permission. A failed gate shows a dialog whose positive button starts a permission flow,
 * forces the switch off and stops. Otherwise the state is saved, a schedule tag may be stamped
 * with today's date, and either a filter starts or the panel disables eye protection.
 */
package com.welrovan.controlcenter;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;

import dialog.MeizuDialogCancelListener;
import dialog.OverlayDialogCancelListener;
import dialog.XiaomiDialogCancelListener;
import eyeprotection.EyeProtectionPrefs;
import prefs.PreferenceStore;
import util.DeviceUtils;

final class EyeProtectionToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ControlCenterPanel panel;

    EyeProtectionToggleListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // 24 为悬浮窗权限 (OP_SYSTEM_ALERT_WINDOW) 的 AppOps 操作码
        Integer alertWindowOp = 24;
        // TextUtils.equals is an exact match, so only BRAND "Xiaomi" qualifies. Because &&
        // short-circuits, the MIUI version is read only for that brand.
        if (checked && (TextUtils.equals(Build.BRAND, "Xiaomi")) && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.requiresOverlayPermission)) {
            Context context = this.panel.context;
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            boolean allowed;
            try {
                // checkOp(int, int, String) is reached by reflection. Any exception, such as
                // NoSuchMethodException, a null manager or a non-Integer result, leaves allowed
                // false. Outside an incoming binder call, getCallingUid returns this app's own
                // uid.
                allowed = ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOpsManager, alertWindowOp, Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue() == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                allowed = false;
            }
            if (!allowed) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.panel.context, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                builder.setTitle(2131821542).setMessage(2131822166).setNegativeButton(2131820716, new XiaomiDialogCancelListener())
                        .setPositiveButton(2131821136, new XiaomiPermissionGrantListener(this));
                builder.show();
                // Forcing the switch off and returning skips the preference write and the filter
                // start below for this attempt.
                this.panel.eyeProtectionSwitch.setChecked(false);
                return;
            }
        }
        // Same reflective check as above. This dialog is also non-cancelable, so only its buttons
        // dismiss it.
        if (checked && TextUtils.equals(Build.BRAND, "Meizu")) {
            Context context = this.panel.getContext();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            boolean allowed;
            try {
                allowed = ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOpsManager, alertWindowOp, Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue() == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                allowed = false;
            }
            if (!allowed) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.panel.context, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                builder.setTitle(2131821542).setMessage(2131822164).setNegativeButton(2131820716, new MeizuDialogCancelListener())
                        .setCancelable(false).setPositiveButton(2131821136, new MeizuPermissionGrantListener(this));
                builder.show();
                this.panel.eyeProtectionSwitch.setChecked(false);
                return;
            }
        }
        // This gate applies on any brand, including Xiaomi or Meizu devices that passed the
        // reflective check above.
        if (checked && DeviceUtils.requiresOverlayPermission && !DeviceUtils.canDrawOverlays(this.panel.context)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.panel.context, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            builder.setTitle(2131821542).setMessage(2131822075).setNegativeButton(2131820716, new OverlayDialogCancelListener())
                    .setPositiveButton(2131821136, new OverlayPermissionClickListener(this)).setCancelable(false);
            builder.show();
            this.panel.eyeProtectionSwitch.setChecked(false);
        } else {
            // Reached for both on and off. commit writes synchronously, unlike apply.
            PreferenceManager.getDefaultSharedPreferences(this.panel.context).edit().putBoolean("pref_eye_protection", checked).commit();
            // Inside an enabled schedule window, a manual toggle stores today's day of month under
            // the regular-tag key (for example, 17 on the 17th) and shows a tip.
            if (EyeProtectionPrefs.isTimingEnabled(this.panel.getContext()) && ControlCenterPanel.isInScheduledPeriod(this.panel)) {
                int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                Context context = this.panel.getContext();
                PreferenceStore.getInstance(context).putInt(dayOfMonth, PreferenceStore.getPrefsName(context), "pref_eye_protection_mode_regular_tag");
                this.panel.showTip(2131821984, false);
            }
            if (checked) {
                // Only one of the panel's two filter mechanisms is started, chosen by
                // useWindowFilter.
                if (this.panel.useWindowFilter) {
                    this.panel.windowFilter.apply();
                } else {
                    this.panel.overlayFilter.enable();
                }
                Context context = this.panel.getContext();
                // After the filter starts, pref_desktop_color_layer is reset to 0 in the
                // PreferenceStore file.
                PreferenceStore.getInstance(context).putInt(0, PreferenceStore.getPrefsName(context), "pref_desktop_color_layer");
            } else {
                ControlCenterPanel.disableEyeProtection(this.panel);
            }
        }
    }
}
