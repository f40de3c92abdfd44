/*
 * Draws a growing translucent circle from the last touch-down point when the frame is clicked,
 * then calls its two listeners once the circle has covered the view. onTouchEvent records the
 * point, performClick animates the radius with a ValueAnimator, and dispatchDraw paints the circle
 * over the children while the radius is above zero.
 */
package com.welrovan.theme.store;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that answers a tap with a ripple spreading from the touch point, then tells its
 * listeners.
 */
public class RippleView extends FrameLayout {
    /**
     * Length of the ripple in milliseconds.
     */
    private static final int DURATION = 300;

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    public interface OnRippleListener {
        void onRipple(RippleView rippleView);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener mCompleteListener;
    private OnRippleListener mRippleListener;
    private float mX;
    private float mY;
    private float mRadius;
    private ValueAnimator mAnimator;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0x33FFFFFF is white with an alpha of 0x33 out of 0xFF, so the children show through the
        // circle.
        mPaint.setColor(0x33FFFFFF);
        setWillNotDraw(false);
        // Being clickable makes the frame's own onTouchEvent turn a tap into performClick, even
        // with no click listener set.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setOnRippleListener(OnRippleListener listener) {
        mRippleListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down point is kept, so a finger that moves before lifting still ripples from
        // where it landed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The click listener runs first; a click while a ripple is still running fires it but
        // starts no second ripple.
        boolean handled = super.performClick();
        if (mAnimator != null && mAnimator.isRunning()) {
            return handled;
        }
        // The radius reaches the farthest corner: in a 200 by 100 view tapped at (50, 20), it is
        // hypot(150, 80) = 170.
        float max = (float) Math.hypot(Math.max(mX, getWidth() - mX), Math.max(mY, getHeight() - mY));
        mAnimator = ValueAnimator.ofFloat(0, max);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            mRadius = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Resetting the radius to 0 hides the circle; the ripple listener then runs before
                // the complete listener.
                mRadius = 0;
                invalidate();
                if (mRippleListener != null) {
                    mRippleListener.onRipple(RippleView.this);
                }
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(RippleView.this);
                }
            }
        });
        mAnimator.start();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the circle on top of them.
        super.dispatchDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
