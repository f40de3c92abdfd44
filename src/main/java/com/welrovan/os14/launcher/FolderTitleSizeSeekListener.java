/*
 * Keeps the folder title-size seek bar on values from LauncherSetting.getAlignedProgress with
 * mTitlePart and records them in mFolderTitleSize.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

final class FolderTitleSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting outer;

    FolderTitleSizeSeekListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (outer.mFolderTitleSize != progress) {
            LauncherSetting setting = outer;
            setting.mFolderTitleSize = LauncherSetting.getAlignedProgress(setting, bar, outer.mTitlePart);
            // mFolderTitleSize is updated first, so the callback that setProgress fires matches it
            // and stops at the guard.
            bar.setProgress(outer.mFolderTitleSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
