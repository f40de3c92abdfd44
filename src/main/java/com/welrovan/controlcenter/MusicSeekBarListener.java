/*
 * Seeks the remote controller when the user releases the 0–255 music seek bar; movement during the
 * drag is ignored.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

final class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ControlCenterPanel panel;

    MusicSeekBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // No seek happens while the duration is null or -1. For example, progress 128 with
        // duration 200000 seeks to 128*200000/255 = 100392.
        if (panel.musicDuration != null && panel.musicDuration != -1) {
            panel.remoteController.seekTo(seekBar.getProgress() * panel.musicDuration / 255);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
