/*
 * A frame layout that fades in whenever it gets a new background, and that paints an in-progress
 * drag view with a drop shadow over its own content. A weak reference to the drag view is set by
 * setDragView and cleared when the background is removed. Once interceptTouch is called, it
 * consumes every touch event. It ignores window insets.
 */
package com.welrovan.os14.launcher.blur;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.DragView;
import com.welrovan.os14.launcher.Insettable;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;

import java.lang.ref.WeakReference;

public class LauncherRootBlurView extends FrameLayout implements Insettable {

    public LauncherRootBlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors use a hardware layer, which the alpha fade in setBackgroundDrawable
        // animates.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public LauncherRootBlurView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Held weakly so this view does not keep a discarded drag view alive.
     */
    public WeakReference<View> mDragViewWeak;
    boolean onTop = true;
    boolean isShortcutInfo = true;

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // If the referenced view has been collected, dragView is null; the resulting exception is
        // caught, and the finally block still restores the balanced save.
        if (mDragViewWeak != null) {
            final View dragView = mDragViewWeak.get();
            boolean onTop = this.onTop;
            Drawable drawable = getResources().getDrawable(R.drawable.pref_preview_drop_shadow);
            try {
                canvas.save();
                canvas.translate(dragView.getTranslationX(), dragView.getTranslationY());
                dragView.draw(canvas);
                // Shortcut shadows are 1.8 times the drag width, shifted by -0.4 width on each
                // axis so they are centred: a 100 px view gets a 180 px shadow at (-40, -40).
                // Other shadows match the width and are raised by 10%.
                if (!isShortcutInfo) {
                    drawable.setBounds(0, 0, dragView.getWidth(), dragView.getWidth());
                    canvas.translate(0, -dragView.getWidth() * 0.1f);
                } else {
                    drawable.setBounds(
                            0,
                            0,
                            (int) (dragView.getWidth() * 1.8),
                            (int) (dragView.getWidth() * 1.8));
                    canvas.translate(-dragView.getWidth() * 0.4f, -dragView.getWidth() * 0.4f);
                }

                // The drop shadow is only drawn for drag views up to 120dp in size
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int mDropShadowThreshold = Utilities.pxFromDp(120, metrics);
                if (dragView.getWidth() > mDropShadowThreshold || dragView.getHeight() > mDropShadowThreshold) {
                    // Returning here still runs the finally block, so the canvas is restored.
                    return;
                }
                drawable.draw(canvas);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                canvas.restore();
            }
        }
    }

    /**
     * Nothing in this class clears this flag once interceptTouch sets it.
     */
    private boolean intercept;

    public final void interceptTouch() {
        intercept = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting steals every event from the children, and onTouchEvent then consumes it.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (intercept) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void setBackgroundDrawable(Drawable background) {
        // Alpha is reset first, so each non-null background fades from 0 to 1 over 268 ms with
        // deceleration. A null background leaves the view at alpha 0 and drops the drag view.
        setAlpha(0f);
        super.setBackgroundDrawable(background);
        if (background != null) {
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(LauncherRootBlurView.this, "alpha", 1f).setDuration(268);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.start();
        }
        if (background == null) {
            mDragViewWeak = null;
        }
    }

    /**
     * Sets the background without the fade and leaves the view at alpha 0, so it stays invisible
     * until its alpha is raised elsewhere.
     */
    public final void setBackgroundDrawableNoAnimator(BitmapDrawable blurBitmapDrawable) {
        super.setBackgroundDrawable(blurBitmapDrawable);
        setAlpha(0f);
    }

    public final void setDragView(DragView dragView, boolean onTop, boolean isShortcutInfo) {
        // Replaces any earlier drag view; draw picks up the new one and both flags on its next
        // pass.
        mDragViewWeak = new WeakReference<>(dragView);
        this.onTop = onTop;
        this.isShortcutInfo = isShortcutInfo;
    }

    @Override
    public final void setInsets(Rect insets) {
        /* nothing */
    }
}
