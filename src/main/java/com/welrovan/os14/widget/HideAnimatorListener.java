package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The boost animation is over: the ring shows the memory now used and the freed amount is told. */
final class HideAnimatorListener extends AnimatorListenerAdapter {
    private final ClearViewIconCircle widget;

    HideAnimatorListener(ClearViewIconCircle widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        widget.imageView.setVisibility(View.GONE);
        widget.sweepAngle = widget.computeSweepAngle();
        widget.loadingCircle.setProgress(widget.sweepAngle);
        ClearViewIconCircle.showResult(widget);
    }
}
