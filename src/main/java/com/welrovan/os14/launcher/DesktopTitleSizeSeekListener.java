/*
 * Keeps the desktop title-size seek bar on values from LauncherSetting.getAlignedProgress with
 * mTitlePart and records them in mDesktopTitleSize.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

final class DesktopTitleSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting outer;

    DesktopTitleSizeSeekListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (outer.mDesktopTitleSize != progress) {
            LauncherSetting setting = outer;
            setting.mDesktopTitleSize = LauncherSetting.getAlignedProgress(setting, bar, outer.mTitlePart);
            // mDesktopTitleSize is updated first, so the callback that setProgress fires matches
            // it and stops at the guard.
            bar.setProgress(outer.mDesktopTitleSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
