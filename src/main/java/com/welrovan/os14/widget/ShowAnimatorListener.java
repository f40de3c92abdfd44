package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The boost image has popped in: it spins next. */
final class ShowAnimatorListener extends AnimatorListenerAdapter {
    private final ClearViewIconCircle widget;

    ShowAnimatorListener(ClearViewIconCircle widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        widget.rotateAnimator.start();
    }
}
