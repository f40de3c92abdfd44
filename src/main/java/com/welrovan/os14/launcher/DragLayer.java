package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's root: it holds the workspace, the dock and whatever floats above them, and
 * hands the system-bar insets on to its children.
 */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        super.fitSystemWindows(insets);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Insettable) {
                ((Insettable) child).setInsets(insets);
            }
        }
        return true;
    }

    /**
     * Moves a view that floats in this layer to loc, fading to alpha and scaling to scaleX and
     * scaleY, then runs onComplete. A duration below 0 takes the default.
     */
    public void animateViewIntoPosition(View view, int[] loc, float alpha, float scaleX, float scaleY,
                                        Runnable onComplete, int duration) {
        view.animate().translationX(loc[0]).translationY(loc[1]).alpha(alpha).scaleX(scaleX).scaleY(scaleY)
                .setDuration(duration < 0 ? 250 : duration)
                .withEndAction(onComplete)
                .start();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
