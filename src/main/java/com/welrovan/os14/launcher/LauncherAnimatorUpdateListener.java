package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;

/**
 * Hands an animator's progress b on with its complement a = 1 - b, so a listener can blend from
 * an old value (weighted a) to a new one (weighted b).
 */
public abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float b = (Float) animation.getAnimatedValue();
        onAnimationUpdate(1f - b, b);
    }

    public abstract void onAnimationUpdate(float a, float b);
}
