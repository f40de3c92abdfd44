/*
 * Draws a translucent bar behind the text only in the downloading state, its width proportional to
 * the clamped progress. setProgress and setState both invalidate, so the next draw reflects either
 * change. setProgressText and updateProgress set the fill and the label together.
 */
package com.tortadex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button that shows a download: while downloading it fills from the left with the progress
 * (0 to 100) and shows it as text; otherwise it shows its current text.
 */
public class DownloadProgressButton extends TextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    /**
     * onDraw treats every state other than STATE_DOWNLOADING alike: no fill, text only.
     */
    public static final int STATE_FINISH = 3;

    private final Paint mProgressPaint = new Paint();
    private int mProgress;
    private int mState = STATE_NORMAL;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 96 of 255 lets the text and background show through the fill.
        mProgressPaint.setColor(Color.argb(96, 255, 255, 255));
        setGravity(Gravity.CENTER);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped so the fill stays within the view: 150 becomes 100, -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /** Shows the progress as "text N%". */
    public void setProgressText(String text, float progress) {
        // The float is truncated, not rounded: 42.9 fills 42% and reads as text plus "42%".
        setProgress((int) progress);
        setText(text + (int) progress + "%");
    }

    public void updateProgress(String text, float progress) {
        setProgressText(text, progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == STATE_DOWNLOADING) {
            // With width 200 and progress 42, the bar covers x from 0 to 84; the float divisor
            // keeps fractions. It is drawn before super so the text lies on top.
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mProgressPaint);
        }
        super.onDraw(canvas);
    }
}
