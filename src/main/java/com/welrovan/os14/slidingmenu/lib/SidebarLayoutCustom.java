package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sidebar page that the sliding menu shows behind the home screen.
 */
public class SidebarLayoutCustom extends FrameLayout {
    public SidebarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSidebarOpened() {
    }

    public void onSidebarSlide(float offset) {
    }

    public void onSidebarClosed() {
    }
}
