/*
 * Keeps the panel's brightnessMode field and the system SCREEN_BRIGHTNESS_MODE setting matched to
 * the switch. BrightnessBarListener later passes that field to setBrightness.
 */
package com.welrovan.controlcenter;

import android.provider.Settings;
import android.widget.CompoundButton;

/**
 * 亮度自动调节开关监听器
 * 类型: CompoundButton.OnCheckedChangeListener 接口类
 */
final class BrightnessModeListener implements CompoundButton.OnCheckedChangeListener {

    final ControlCenterPanel panel; // 持有ControlCenterPanel的引用

    BrightnessModeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    /**
     * 开关状态改变回调方法
     * @param compoundButton 被切换状态的开关按钮
     * @param checked 切换后的状态
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The written mode always follows the switch state, and the panel takes it.
        panel.brightnessMode = checked ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        // Writing Settings.System values requires the app to hold the write-settings grant on
        // Android 6.0 and later; otherwise putInt throws SecurityException.
        if (checked) {
            Settings.System.putInt(
                    this.panel.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            );
        } else {
            Settings.System.putInt(
                    this.panel.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            );
        }
    }
}
