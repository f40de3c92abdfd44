/*
 * Builds one page of icons from a slice of SimpleHideAppsView.mShowApps and lays them out in an
 * even mCountX by mCountY grid. syncPageItems throws away the old children and inflates new ones.
 * onMeasure then gives each child exactly one cell, and onLayout places the children in row-major
 * order. Both passes divide by mCountX and mCountY, so those counts must be positive.
 */
package com.welrovan.os14.launcher.hide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;

/**
 * One page of the hidden-apps grid: the page's share of SimpleHideAppsView's apps in rows of
 * mCountX cells; each icon is tagged with its AppInfo, and the grid view takes its taps and
 * touches.
 */
class SimpleHideCellLayout extends ViewGroup {
    /**
     * The shared source of this page's app list, grid counts and icon listeners.
     */
    private final SimpleHideAppsView mAppsView;

    SimpleHideCellLayout(Context context, SimpleHideAppsView appsView) {
        super(context);
        mAppsView = appsView;
    }

    /**
     * The page number is zero-based. With a 4 by 5 grid a page holds 20 apps, so page 1 covers
     * indices 20 to 39, cut off at the list size; a page past the end is left empty.
     */
    void syncPageItems(int page) {
        removeAllViews();
        int perPage = mAppsView.mCountX * mAppsView.mCountY;
        int end = Math.min(mAppsView.mShowApps.size(), (page + 1) * perPage);
        IconCache iconCache = LauncherAppState.getInstance(getContext()).getIconCache();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = page * perPage; i < end; i++) {
            AppInfo app = mAppsView.mShowApps.get(i);
            BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.app_icon, this, false);
            // The ShortcutInfo only feeds the icon's image and label, while the tag keeps the
            // AppInfo itself so the shared listener can tell which app was touched.
            icon.applyFromShortcutInfo(new ShortcutInfo(app), iconCache);
            icon.setTag(app);
            icon.setOnClickListener(mAppsView);
            icon.setOnTouchListener(mAppsView);
            addView(icon);
        }
    }

    /**
     * Each child is forced to exactly one cell's size. Integer division leaves the leftover pixels
     * at the right and bottom unused.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / mAppsView.mCountX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / mAppsView.mCountY, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / mAppsView.mCountX;
        int cellHeight = (b - t) / mAppsView.mCountY;
        for (int i = 0; i < getChildCount(); i++) {
            // Row-major placement: with mCountX = 4, child 5 lands in column 1 of row 1.
            int x = i % mAppsView.mCountX * cellWidth;
            int y = i / mAppsView.mCountX * cellHeight;
            getChildAt(i).layout(x, y, x + cellWidth, y + cellHeight);
        }
    }
}
