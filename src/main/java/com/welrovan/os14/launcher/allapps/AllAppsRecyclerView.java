/*
 * Shows the apps given to setApps in a vertical grid whose column count comes from the device
 * profile, and binds each cell through the paged view's bindIcon. A colour change can then call
 * setCenterLocation with the button's screen x, followed by changingRadius. While that animation
 * runs, mRadius holds the circle's size and draw clips every frame to it. When it ends, mRadius
 * returns to -1 and drawing is no longer clipped.
 */
package com.welrovan.os14.launcher.allapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.AppsCustomizePagedView;
import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's apps as a vertical grid with the home screen's column count. A new colour filter
 * shows the list spreading in a circle from the colour button that was picked.
 */
public class AllAppsRecyclerView extends RecyclerView {
    /**
     * A copy owned by this view: setApps copies the elements in, so changes to the caller's list
     * do not reach the adapter until the next setApps.
     */
    private final List<AppInfo> mApps = new ArrayList<>();
    /**
     * Set only by setApps; while mApps is empty no cell is bound, so it is not read before the
     * first setApps.
     */
    private AppsCustomizePagedView mPagedView;
    /**
     * Centre of the reveal circle in this view's own x coordinates.
     */
    private int mCenterX;
    private final Path mClip = new Path();
    /**
     * -1 means no reveal is running and draw does not clip; any value of 0 or more is the current
     * circle radius.
     */
    private float mRadius = -1;

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The column count is read once here, so a later change to the device profile does not
        // reach this grid.
        setLayoutManager(new GridLayoutManager(context,
                LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile().numColumns));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_icon, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The cast requires the root of drawer_icon to be a BubbleTextView.
                mPagedView.bindIcon((BubbleTextView) holder.itemView, mApps.get(position));
            }

            @Override
            public int getItemCount() {
                return mApps.size();
            }
        });
    }

    public void setApps(List<AppInfo> apps, AppsCustomizePagedView pagedView) {
        mPagedView = pagedView;
        mApps.clear();
        mApps.addAll(apps);
        getAdapter().notifyDataSetChanged();
    }

    public void setCenterLocation(int x) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Converts screen x to view x, e.g. a button at screen x 540 over a view whose left edge
        // is at 40 gives mCenterX 500.
        mCenterX = x - location[0];
    }

    /** The list shows again in a circle that grows from the picked colour button. */
    public void changingRadius() {
        // The end radius reaches the farthest bottom corner, so the circle covers the whole view
        // when it ends; e.g. width 1000, mCenterX 300, height 1600 gives hypot(700, 1600) ≈ 1746.
        ValueAnimator reveal = ValueAnimator.ofFloat(0f,
                (float) Math.hypot(Math.max(mCenterX, getWidth() - mCenterX), getHeight()));
        reveal.addUpdateListener(animation -> {
            mRadius = (Float) animation.getAnimatedValue();
            mClip.reset();
            // The circle is centred on the top edge (y 0) and spreads downward.
            mClip.addCircle(mCenterX, 0, mRadius, Path.Direction.CW);
            invalidate();
        });
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRadius = -1;
                invalidate();
            }
        });
        reveal.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRadius >= 0) {
            // The clip applies to everything super.draw paints, children included.
            canvas.clipPath(mClip);
        }
        super.draw(canvas);
    }
}
