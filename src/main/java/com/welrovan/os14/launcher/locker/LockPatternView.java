/*
 * Follows a finger over a 3 by 3 grid of dots whose centres sit in the middle of each third of the
 * view, and records each dot the touch comes near, once only. onTouchEvent clears the buffer on
 * down, appends dots on every event, reports on up and asks for a redraw. onDraw reads the same
 * buffer to light the chosen dots and join them with lines, so the last pattern stays on screen
 * until the next touch begins.
 */
package com.welrovan.os14.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Nine dots in three rows; a finger joins dots into a pattern, handed on as the digits of the
 * dots in their order (0 top left to 8 bottom right) when the finger lifts.
 */
public class LockPatternView extends View {
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the digits 0 to 8, each at most once, so its length never exceeds nine and indexOf on
     * a one-digit string tests membership.
     */
    private final StringBuilder mPattern = new StringBuilder();
    private OnPatternListener mListener;

    public LockPatternView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * For example, with a width of 900, dot 4 has its centre at (1 + 0.5) * 900 / 3 = 450.
     */
    private float centerX(int dot) {
        return (dot % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int dot) {
        return (dot / 3 + 0.5f) * getHeight() / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPattern.setLength(0);
        }
        // The hit radius is one eighth of the shorter side, 112.5 px on a 900 px view. That is
        // three times the drawn dot's radius, so a touch counts well outside the visible circle.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        for (int dot = 0; dot < 9; dot++) {
            // Only the event's current position is tested, and a dot already in the pattern is
            // skipped.
            if (Math.hypot(event.getX() - centerX(dot), event.getY() - centerY(dot)) < radius
                    && mPattern.indexOf(Integer.toString(dot)) < 0) {
                mPattern.append(dot);
            }
        }
        // A lift with no dots chosen reports nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mPattern.length() > 0 && mListener != null) {
            mListener.onPatternDetected(mPattern.toString());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 24f;
        for (int dot = 0; dot < 9; dot++) {
            // Unchosen dots are drawn faint at alpha 96 and chosen ones at full alpha. The alpha
            // is reset afterwards so the joining lines are opaque.
            mPaint.setAlpha(mPattern.indexOf(Integer.toString(dot)) < 0 ? 96 : 255);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, mPaint);
        }
        mPaint.setAlpha(255);
        for (int i = 1; i < mPattern.length(); i++) {
            // Subtracting '0' turns each stored digit back into its dot index.
            int from = mPattern.charAt(i - 1) - '0';
            int to = mPattern.charAt(i) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
        }
    }
}
