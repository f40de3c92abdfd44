/*
 * Clips a ConstraintLayout, background and children alike, to a rounded rectangle of its own size.
 * The corner radius is set with setRoundCorner.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A panel over the wallpaper with rounded corners: its background and children are clipped to
 * them.
 */
public class BlurConstraintLayout extends ConstraintLayout {
    private int mRoundCorner;

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The provider reads mRoundCorner each time the outline is requested. The radius therefore
        // starts at 0, giving square corners, until it is set.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRoundCorner);
            }
        });
        setClipToOutline(true);
    }

    public void setRoundCorner(int radius) {
        mRoundCorner = radius;
        // invalidateOutline makes the view ask the provider again, so the new radius shows without
        // waiting for a size change.
        invalidateOutline();
    }
}
