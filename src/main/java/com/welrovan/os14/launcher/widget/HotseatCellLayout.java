/*
 * A CellLayout for the dock that adds only a public screen id field, which is left for callers to
 * set.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welrovan.os14.launcher.CellLayout;

/**
 * The dock's one row of cells.
 */
public class HotseatCellLayout extends CellLayout {
    public long mHotseatScreenId;

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
