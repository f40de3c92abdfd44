/*
 * Draws three filled circles centred in the view whose radii grow from zero to half the diagonal
 * and fade as they grow, driven by a repeating linear animator from 0 to 1 over three seconds.
 * init must run before showWaveAnimation, since it creates the animator, and detaching cancels it.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The terms screen's background: waves that spread from the centre over and over.
 */
public class LauncherLoadingRippleBackground extends View {
    private static final int WAVES = 3;
    private static final long DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the waves' paint and animation; showWaveAnimation starts it. */
    public void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xff0a84ff);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Each frame stores the progress and redraws, so onDraw always reads the latest value.
        mAnimator.addUpdateListener(animation -> {
            mProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void showWaveAnimation() {
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator exists only after init, so a view detached without init has nothing to
        // cancel.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the diagonal, so a full-grown wave reaches the view's corners.
        float max = (float) Math.hypot(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < WAVES; i++) {
            // Waves sit a third of a cycle apart and wrap at 1: at progress 0.5 the phases are
            // 0.5, 0.833 and 0.167 (1.167 wraps).
            float phase = (mProgress + (float) i / WAVES) % 1f;
            // Alpha falls linearly from 60 at radius zero to 0 at full size; phase 0.5 gives 30.
            mPaint.setAlpha((int) (60 * (1f - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, mPaint);
        }
    }
}
