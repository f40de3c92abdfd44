/*
 * Draws a centered row of white dots, one per page, with the active page's dot opaque and the
 * others faint; a pager passes the count and active index through setMarkers, which triggers a
 * redraw.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page; the current page's dot is opaque.
 */
public class PageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mActive;
    /** 0: a dot for each page. */
    private int mIndicatorType;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setmIndicatorType(int type) {
        mIndicatorType = type;
    }

    /**
     * A count of 0 draws nothing, and an active index outside 0 to count-1 leaves every dot faint.
     */
    public void setMarkers(int count, int active) {
        mCount = count;
        mActive = active;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height and dot centers sit three radii apart. Example:
        // height 16 gives radius 4 and gap 12; with width 100 and 3 dots, start is 38 and the
        // centers are 38, 50 and 62.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - (mCount - 1) * gap) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setAlpha(i == mActive ? 255 : 96);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, mPaint);
        }
    }
}
