/*
 * Keeps the dock icon-size seek bar on values from LauncherSetting.getAlignedProgress with
 * mIconPart and records them in mDockIconSize; unlike the desktop icon bar, it applies no grid
 * cap.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

final class DockIconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting outer;

    DockIconSizeSeekListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (outer.mDockIconSize != progress) {
            LauncherSetting setting = outer;
            setting.mDockIconSize = LauncherSetting.getAlignedProgress(setting, bar, outer.mIconPart);
            // The field is set before setProgress, so the re-entrant callback stops at the guard.
            bar.setProgress(outer.mDockIconSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
