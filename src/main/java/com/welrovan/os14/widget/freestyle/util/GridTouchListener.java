/*
 * Plays a press animation on the icon child of a touched grid item, and a release animation on
 * lift or cancel. It then queues its one release task on the window's handler 100 ms later. The
 * pressed flag starts true and is cleared on the first press, after which downs play no press
 * animation while it stays false.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrovan.os14.widget.R;

final class GridTouchListener implements View.OnTouchListener {
    final FreeStyleGridAdapter adapter;
    boolean pressed;
    /**
     * A single instance, so removeCallbacks below drops any release still queued from an earlier
     * lift. At most one release is ever pending.
     */
    private final GridPressReleaseRunnable releaseRunnable = new GridPressReleaseRunnable(this);

    GridTouchListener(FreeStyleGridAdapter adapter) {
        this.adapter = adapter;
        pressed = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View findViewById = view.findViewById(R.id.icon);
        if (findViewById != null) {
            // Both animations keep their end state.
            if (event.getAction() == MotionEvent.ACTION_DOWN && pressed) {
                Animation loadAnimation = AnimationUtils.loadAnimation(adapter.context, R.anim.view_icon_on_down);
                loadAnimation.setFillAfter(true);
                findViewById.startAnimation(loadAnimation);
                pressed = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                Animation loadAnimation = AnimationUtils.loadAnimation(adapter.context, R.anim.view_icon_on_up);
                loadAnimation.setFillAfter(true);
                GridPressReleaseRunnable runnable = releaseRunnable;
                findViewById.startAnimation(loadAnimation);
                ((Activity) adapter.context).getWindow().getDecorView().getHandler().removeCallbacks(runnable);
                ((Activity) adapter.context).getWindow().getDecorView().getHandler().postDelayed(runnable, 100L);
            }
        }
        // Returning false hands the event on to the view, so its click listener still runs.
        return false;
    }
}
