/*
 * Passes each frame's animated value to the loading circle as its progress; the animator must
 * produce Float values, or the cast throws.
 */
package com.welrovan.os14.widget;

import android.animation.ValueAnimator;

/** Moves the memory ring along with its animation. */
final class ToolbarView implements ValueAnimator.AnimatorUpdateListener {
    private final LoadingCircle circle;

    ToolbarView(LoadingCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        circle.setProgress((Float) animation.getAnimatedValue());
    }
}
