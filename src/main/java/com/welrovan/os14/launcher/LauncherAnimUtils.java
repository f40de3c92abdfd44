package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;

/**
 * Animators with the launcher's defaults.
 */
public final class LauncherAnimUtils {
    private LauncherAnimUtils() {
    }

    public static ValueAnimator ofFloat(float... values) {
        return ValueAnimator.ofFloat(values);
    }
}
