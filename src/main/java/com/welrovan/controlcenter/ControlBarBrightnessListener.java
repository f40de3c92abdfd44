/*
 * Copies a control-bar value onto the detail brightness bar and, scaled by 255/100, onto the seek
 * bar. It writes no brightness value itself.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

final class ControlBarBrightnessListener implements ControlBarView.OnProgressChangeListener {

    final ControlCenterPanel panel;

    ControlBarBrightnessListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int progress) {
        this.panel.brightnessDetailBar.updateProgress(progress);
        this.panel.brightnessSeekBar.setProgress(progress * 255 / 100);
    }
}
