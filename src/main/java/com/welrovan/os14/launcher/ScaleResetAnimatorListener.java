/*
 * Resets the view's X and Y scale to 1 when an animation is cancelled. Normal animation end is
 * left to AnimatorListenerAdapter's empty default.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScaleResetAnimatorListener extends AnimatorListenerAdapter {
    final View view;

    ScaleResetAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
    }
}
