package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.R;

/**
 * The sidebar page that the sliding menu shows behind the home screen: a column of cards, the
 * clock first. The cards fade in as the page slides open and are refreshed when it has opened.
 */
public class SidebarLayoutCustom extends FrameLayout {
    private final ViewGroup mCards;

    public SidebarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sidebar_layout_custom, this, true);
        mCards = findViewById(R.id.sidebar_cards);
    }

    public void onSidebarOpened() {
        mCards.setAlpha(1f);
        for (int i = 0; i < mCards.getChildCount(); i++) {
            if (mCards.getChildAt(i) instanceof BlurConstraintLayoutWidget) {
                ((BlurConstraintLayoutWidget) mCards.getChildAt(i)).refresh(false);
            }
        }
    }

    /** The offset is the content's move in pixels, negative while the page opens. */
    public void onSidebarSlide(float offset) {
        if (getWidth() > 0) {
            mCards.setAlpha(Math.min(1f, Math.abs(offset) / getWidth()));
        }
    }

    public void onSidebarClosed() {
        mCards.setAlpha(0f);
    }
}
