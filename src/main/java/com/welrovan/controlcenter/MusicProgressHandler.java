/*
 * When a message with what 0 arrives, refreshes the music detail seek bar and elapsed-time text
 * from the remote controller's estimated position.
 */
package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MusicProgressHandler extends Handler {

    final ControlCenterPanel panel;

    MusicProgressHandler(ControlCenterPanel panel) {
        super();
        this.panel = panel;
    }

    public void handleMessage(Message message) {
        if (message.what == 0 && this.panel.musicDetailView.getVisibility() == View.VISIBLE && this.panel.remoteController != null && this.panel.musicDuration != null && this.panel.musicDuration > 0) {
            long position = this.panel.remoteController.getEstimatedMediaPosition();
            // When playback is paused or the estimate is negative, the bar and text keep their
            // previous values.
            if (!this.panel.isMusicPlaying || position < 0L) {
                return;
            }
            // Scales the position onto 0–255: position 30000 of duration 120000 gives 63.
            this.panel.musicProgressBar.setProgress((int) (position * 255L / this.panel.musicDuration));
            this.panel.musicTimeText.setText(position > 0L ? ControlCenterPanel.formatTime(this.panel, position) : "--:--");
        }

    }
}
