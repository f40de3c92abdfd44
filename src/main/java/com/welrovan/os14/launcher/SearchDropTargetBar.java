package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar at the top of the home screen that shows the drop targets while an item is dragged.
 */
public class SearchDropTargetBar extends FrameLayout {
    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideSearchBar() {
        setVisibility(GONE);
    }
}
