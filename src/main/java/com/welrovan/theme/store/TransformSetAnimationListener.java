/*
 * Forwards the end of an animation to TransformSetImageView.onAnimationDone. That also covers an
 * animation that was cancelled, because a cancelled Animator still calls onAnimationEnd.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TransformSetAnimationListener extends AnimatorListenerAdapter {
    final TransformSetImageView view;

    TransformSetAnimationListener(TransformSetImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TransformSetImageView.onAnimationDone(view);
    }
}
