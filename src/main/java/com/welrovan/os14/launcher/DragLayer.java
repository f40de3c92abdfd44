package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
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

    /** While an item is dragged every touch goes to the DragController. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return Launcher.getLauncher(getContext()).getDragController().onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return Launcher.getLauncher(getContext()).getDragController().onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /**
     * Where the descendant's top-left lies in this layer, in loc; returns the scale that its
     * ancestors draw it at.
     */
    public float getLocationInDragLayer(View descendant, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        float scale = 1f;
        View v = descendant;
        while (v != this && v != null) {
            loc[0] += v.getLeft() + (int) v.getTranslationX();
            loc[1] += v.getTop() + (int) v.getTranslationY();
            scale *= v.getScaleX();
            if (!(v.getParent() instanceof View)) {
                break;
            }
            v = (View) v.getParent();
            loc[0] -= v.getScrollX();
            loc[1] -= v.getScrollY();
        }
        return scale;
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
