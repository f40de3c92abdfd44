/*
 * On every change, mirrors the 0–255 seek bar onto both brightness bars. Brightness itself is
 * written only when a touch on the seek bar ends.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

import util.BrightnessUtils;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ControlCenterPanel panel;

    BrightnessSeekBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reverse scaling truncates: 102 maps back to 40, but 127 maps to 49, so a round trip
        // starting from 50 ends at 49.
        this.panel.brightnessDetailBar.updateProgress(progress * 100 / 255);
        this.panel.brightnessBar.updateProgress(progress * 100 / 255);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BrightnessUtils.setBrightness(this.panel.context, seekBar.getProgress() * 100 / 255);
    }
}
