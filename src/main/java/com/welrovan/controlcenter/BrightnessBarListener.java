/*
 * Pushes a brightness control-bar drag to the on-screen bar, the 0–255 seek bar and the panel's
 * brightness setter, passing along the mode last stored in brightnessMode.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

final class BrightnessBarListener implements ControlBarView.OnProgressChangeListener {

    final ControlCenterPanel panel;

    BrightnessBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int progress) {
        this.panel.brightnessBar.updateProgress(progress);
        // Integer scaling: progress 40 becomes 40*255/100 = 102, and 50 becomes 127 after
        // truncation.
        this.panel.brightnessSeekBar.setProgress(progress * 255 / 100);
        ControlCenterPanel currentPanel = this.panel;
        currentPanel.setBrightness(progress, currentPanel.brightnessMode);
    }
}
