package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The boost image has spun: it shrinks away next. */
final class RotateAnimatorListener extends AnimatorListenerAdapter {
    private final ClearViewIconCircle widget;

    RotateAnimatorListener(ClearViewIconCircle widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        widget.hideAnimator.start();
    }
}
