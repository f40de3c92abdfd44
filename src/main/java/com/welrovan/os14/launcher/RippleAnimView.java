/*
 * Draws three white concentric rings that start at the centre, grow to half the view's smaller
 * side and fade to transparent, spaced a third of a cycle apart. startAnim runs a repeating
 * 2.4-second animator whose value is stored in mProgress and redrawn through onDraw, and destroy
 * stops it.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade, one after another, until destroy.
 */
public class RippleAnimView extends View {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;

    public RippleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffffffff);
    }

    public void startAnim() {
        // Any running animator is cancelled first, so calling startAnim twice never leaves two
        // animators redrawing the view.
        destroy();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(2400);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void destroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Each ring is offset by i/3 of a cycle and wraps at 1. At progress 0.5 the rings sit
            // at 0.5, 0.833 and 0.167 of the radius.
            float p = (mProgress + i / (float) RINGS) % 1f;
            // Opacity falls as the ring grows: 255 at the centre, 0 at the edge.
            mPaint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, mPaint);
        }
    }
}
