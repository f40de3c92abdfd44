/*
 * Pages app icons for HideAppsShowActivity, which fills mShowApps, mPages, mCountX and mCountY
 * before posting the page rebuild. syncPages creates one SimpleHideCellLayout per page, and
 * syncPageItems lets each layout place its share of the icons. Icon clicks launch the tagged app,
 * and touches play a press and release animation.
 */
package com.welrovan.os14.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.PageIndicator;
import com.welrovan.os14.launcher.PagedView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.util.AppUtil;

import java.util.ArrayList;

class SimpleHideAppsView extends PagedView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Order here sets icon placement across pages; the activity fills, sorts and clears this list.
     */
    ArrayList<AppInfo> mShowApps = new ArrayList<>();
    /**
     * Read by syncPages; it must be set before pages are synced, and 0 gives no pages.
     */
    int mPages;
    /** The columns and rows of a page, as HideAppsShowActivity works them out from the screen. */
    int mCountX = 3;
    int mCountY = 3;
    /**
     * Lets the press animation start only once per touch, until 100 ms after the finger is lifted
     * or the touch is cancelled.
     */
    private boolean isEnableDown = true;
    public Context mContext;
    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        this.mContext = context;
        setAlwaysDrawnWithCacheEnabled(false);
    }

    /**
     * Only views tagged with an AppInfo launch anything; the iOS launcher goes through
     * Launcher.isAppLock instead of opening directly.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            AppInfo app = (AppInfo) tag;
            final ComponentName componentName = app.componentName;
            if (Utilities.IS_IOS_LAUNCHER) {
                Launcher.isAppLock(getContext(), componentName);
            } else {
                final UserHandleCompat user = app.user;
                boolean myUserHandle = false;
                // A null user counts as the current user, so the app opens by package and class
                // name.
                if (user == null || user.equals(UserHandleCompat.myUserHandle())) {
                    myUserHandle = true;
                }
                if (myUserHandle) {
                    AppUtil.openPackageAndClassname(getContext(),
                            componentName.getPackageName(), componentName.getClassName());
                } else {
                    try {
                        // Apps of another profile start through LauncherAppsCompat; if that
                        // throws, the plain package and class launch is tried.
                        LauncherAppsCompat.getInstance(getContext()).startActivityForProfile(
                                componentName, user, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtil.openPackageAndClassname(getContext(),
                                componentName.getPackageName(), componentName.getClassName());
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && isEnableDown) {
                Animation downAction = AnimationUtils.loadAnimation(getContext(), R.anim.view_icon_on_down);
                // Fill-after keeps the pressed scale until the release animation replaces it.
                downAction.setFillAfter(true);
                v.startAnimation(downAction);
                isEnableDown = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                final Animation up = AnimationUtils.loadAnimation(getContext(), R.anim.view_icon_on_up);
                up.setFillAfter(true);
                // Runs 100 ms after the release animation starts, allowing the next press
                // animation.
                Runnable task = new Runnable() {
                    public void run() {
                        isEnableDown = true;
                    }
                };
                v.startAnimation(up);
                try {
                    ((Activity) getContext()).getWindow().getDecorView().getHandler().removeCallbacks(task);
                    ((Activity) getContext()).getWindow().getDecorView().getHandler().postDelayed(task, 100);
                } catch (Exception e1) {
                }
            }
        }
        // Returns false so the touch still reaches the click listener and onClick fires.
        return false;
    }

    @Override
    public void onChildViewAdded(View page, View child) {
        onChildViewAdded(child);
    }

    @Override
    public void setPageIndicator() {
        super.setPageIndicator();

        PageIndicator indicator = getPageIndicator();
        if (indicator != null) {
            indicator.setmIndicatorType(0);
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // The child at each index is a SimpleHideCellLayout, since syncPages adds only those.
        SimpleHideCellLayout layout = (SimpleHideCellLayout) getChildAt(page);
        layout.syncPageItems(page);
    }

    @Override
    public void syncPages() {
        // Rebuilds all pages from scratch, one empty layout per page in mPages; icons are added
        // later through syncPageItems.
        removeAllViews();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        for (int j = 0; j < mPages; j++) {
            SimpleHideCellLayout cl = new SimpleHideCellLayout(context, this);
            addView(cl, lp);
        }
    }

}
