package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drawer's in-place keyboard search of the Creative builds: it opens over the apps and keeps
 * its content below the drawer's header.
 */
public class AppsSearchKeyboardView extends FrameLayout {
    public AppsSearchKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enterSearch(int mode) {
        setVisibility(VISIBLE);
        requestFocus();
    }

    public void setInsert(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
