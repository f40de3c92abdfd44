/*
 * Sets up the dock's grid from the device profile once inflated: numHotseatIcons across in
 * portrait, or down in landscape. While touches pass to its icons, it watches for a mostly
 * vertical swipe that starts on an icon. When the launcher's dock swipe accepts that swipe, it
 * takes over the gesture. A down event resets the swipe state that later moves and onTouchEvent
 * read.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.widget.HotseatCellLayout;

/**
 * The dock at the bottom of the home screen: one row of app icons that stays on every page.
 */
public class Hotseat extends FrameLayout {
    private HotseatCellLayout mContent;
    private boolean mIsLandscape;
    private float mDownX;
    private float mDownY;
    private boolean mSwiped;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile profile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        mIsLandscape = profile.isLandscape;
        mContent = findViewById(R.id.layout);
        if (mIsLandscape) {
            mContent.setGridSize(1, profile.numHotseatIcons);
        } else {
            mContent.setGridSize(profile.numHotseatIcons, 1);
        }
    }

    /** A swipe up or down that starts on a dock icon runs the gesture set for that icon. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Reset on each down, so each gesture can trigger at most one swipe attempt.
                mSwiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The swipe must travel vertically more than twice the touch slop and more than it
                // moves sideways; e.g. with slop 8 it needs over 16 px. mSwiped is set first, so a
                // miss is not retried in this gesture.
                if (!mSwiped && Math.abs(dy) > 2 * slop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    mSwiped = true;
                    // The down point, taken relative to the content's padded edge, is divided by
                    // the cell size. A zero cell size yields no icon.
                    View icon = mContent.mCellWidth == 0 || mContent.mCellHeight == 0 ? null : mContent.getChildAt(
                            (int) (mDownX - mContent.getLeft() - mContent.getPaddingLeft()) / mContent.mCellWidth,
                            (int) (mDownY - mContent.getTop() - mContent.getPaddingTop()) / mContent.mCellHeight);
                    // Intercepts only if runDockSwipe accepts; dy below zero means an upward
                    // swipe.
                    return icon != null && icon.getTag() instanceof ItemInfo
                            && Launcher.getLauncher(getContext()).runDockSwipe((ItemInfo) icon.getTag(), dy < 0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once a swipe has fired, the dock consumes the rest of the gesture.
        return mSwiped;
    }

    public HotseatCellLayout getCurLayout() {
        return mContent;
    }

    /** The dock's cells run across in portrait and down in landscape. */
    public int getCellXFromOrder(int rank) {
        return mIsLandscape ? 0 : rank;
    }

    public int getCellYFromOrder(int rank) {
        // In landscape, ranks fill from the bottom: with mCountY 5, rank 0 maps to row 4.
        return mIsLandscape ? mContent.mCountY - rank - 1 : 0;
    }
}
