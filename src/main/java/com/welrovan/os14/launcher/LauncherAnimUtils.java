package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Animators with the launcher's defaults.
 */
public final class LauncherAnimUtils {
    private LauncherAnimUtils() {
    }

    public static ValueAnimator ofFloat(float... values) {
        return ValueAnimator.ofFloat(values);
    }

    /** Starts the animation once the view has drawn its next frame, so that it starts from what shows. */
    public static void startAnimationAfterNextDraw(Animator animator, View view) {
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean mStarted;

            @Override
            public void onDraw() {
                if (mStarted) {
                    return;
                }
                mStarted = true;
                view.post(() -> {
                    view.getViewTreeObserver().removeOnDrawListener(this);
                    animator.start();
                });
            }
        });
        view.invalidate();
    }
}
