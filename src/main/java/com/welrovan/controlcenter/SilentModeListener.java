/*
 * Gates the silent-mode switch on Do Not Disturb policy access on Android 7.0 and later. Without
 * access, the switch is forced off, the settings page opens, the panel closes and a long toast is
 * shown. With access, SoundUtils applies the new state first. The listener then adjusts the ringer
 * mode, vibration and the saved volume in the same preference file NightModeListener uses.
 */
package com.welrovan.controlcenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import util.DeviceUtils;
import util.SoundUtils;

/**
 * 静音模式开关监听器
 * 类型: CompoundButton.OnCheckedChangeListener 接口类
 */
final class SilentModeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Toggles silent mode, saving the system stream volume when entering and restoring it when
     * leaving.
     */
    final ControlCenterPanel panel; // 持有ControlCenterPanel的引用

    SilentModeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    /**
     * 开关状态改变回调方法
     * @param button 被切换状态的开关按钮
     * @param checked 切换后的状态
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AudioManager audioManager = (AudioManager) this.panel.context.getSystemService("audio");
        NotificationManager notificationManager = (NotificationManager) this.panel.context.getSystemService("notification");

        // 若是版本 >= 安卓7.0 -> 那么检查勿扰权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            this.panel.silentModeSwitch.setChecked(false); // 设置开关状态为关闭

            // 打开申请勿扰权限的设置页面
            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceUtils.startActivitySafely(this.panel.context, intent);
            this.panel.closePanel();
            Toast.makeText(this.panel.context, 2131820945, Toast.LENGTH_LONG).show();
        } else {
            // Runs in both directions before the ringer and volume handling below.
            SoundUtils.setSilentMode(this.panel.context, checked);
            if (checked) {
                // Volume is saved only when the ringer is not already silent, so an earlier
                // saved value is not overwritten with a silenced level.
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                    Context context = this.panel.context;
                    // The value read is STREAM_SYSTEM's volume, the same stream the off branch
                    // restores.
                    int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                    SharedPreferences preferences = context.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE);
                    preferences.edit().putInt("pref_system_volume_ios", ringVolume).commit();
                    // The ringer is silenced only after the volume has been read, and ringer
                    // vibration is also set to off.
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                }

                // 显示静音模式开启消息提示
                this.panel.showTip(2131820549, true);
            } else {
                Context context = this.panel.context;
                // Defaults to 0 when nothing was saved. For example, leaving silent mode without
                // ever entering it here sets the system stream to 0.
                int savedVolume = context.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE).getInt("pref_system_volume_ios", 0);
                // Flags 0 changes the volume without showing the system volume UI or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, 0);
                this.panel.showTip(2131820548, true);
            }

        }
    }
}
