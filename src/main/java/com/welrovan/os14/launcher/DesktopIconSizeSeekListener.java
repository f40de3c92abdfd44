/*
 * Snaps the desktop icon-size seek bar to the nearest of mIconPart equal steps, caps the step by
 * the desktop grid shape, and stores the result in LauncherSetting.mDesktopIconSize before pushing
 * it back to the bar.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

import com.welrovan.os14.launcher.setting.data.SettingData;

final class DesktopIconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting outer;

    DesktopIconSizeSeekListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
        if (outer.mDesktopIconSize != value) {
            int steps = outer.mIconPart;
            // With max 100 and mIconPart 10, stepSize is 10; a max below mIconPart makes stepSize
            // 0, and the division below then throws ArithmeticException.
            int stepSize = bar.getMax() / steps;
            int current = bar.getProgress();
            value = current / stepSize;
            current %= stepSize;
            int halfStep = stepSize / 2;
            // Snap to the nearest step
            steps = value;
            // Progress 47 gives step 4, remainder 7 and halfStep 5, so it rounds up to step 5.
            if (current >= halfStep) {
                steps = value + 1;
            }

            // The largest step allowed depends on the desktop grid shape
            value = 8;
            int gridRow = SettingData.getDesktopGridRow(outer.getApplicationContext());
            if (gridRow > 5) {
                int gridColumn = SettingData.getDesktopGridColumn(outer.getApplicationContext());
                // With more than five rows, rows minus columns of 2 or more allows 8 steps, 1
                // allows 5, and 0 or less allows 4; five rows or fewer allows 8.
                value = gridRow - gridColumn;
                if (value >= 2) {
                    value = 8;
                } else if (value == 1) {
                    value = 5;
                } else {
                    value = 4;
                }
            }

            if (steps > value) {
                value *= stepSize;
            } else {
                value = steps * stepSize;
            }

            if (value <= halfStep) {
                value = 0;
            } else if (value > bar.getMax() - halfStep) {
                value = bar.getMax();
            }

            // The field is set before setProgress, so the callback that setProgress triggers sees
            // an equal value and stops at the guard.
            outer.mDesktopIconSize = value;
            bar.setProgress(outer.mDesktopIconSize);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
