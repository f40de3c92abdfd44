package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A card of the sidebar page. Its text takes the primary text colour of the sidebar's theme, which
 * follows the launcher model and night mode.
 */
public abstract class BlurConstraintLayoutWidget extends ConstraintLayout {

    public BlurConstraintLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWidgetTextColor() {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = a.getColor(0, 0xFFFFFFFF);
        a.recycle();
        return color;
    }

    /** Fills the card with its current content. */
    public abstract void updateContent();

    /** Called when the sidebar opens, or when the colours changed. */
    public void refresh(boolean colorChanged) {
        updateContent();
        invalidate();
    }
}
