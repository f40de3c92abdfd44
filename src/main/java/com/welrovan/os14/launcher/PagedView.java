/*
 * Lays its children out as full-size pages one view width apart and scrolls between them, so page
 * n sits at scrollX n times the width. Touches are intercepted once they move sideways past the
 * touch slop; a drag then follows the finger, and lifting snaps to the nearest page, or one
 * further in the fling direction, through a Scroller that computeScroll steps each frame. Changes
 * of page or child count are pushed to the PageIndicator, taken from the parent when none was set.
 * Subclasses rebuild pages through syncPages and syncPageItems, which invalidatePageData calls
 * only after setDataIsReady.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each; a horizontal swipe moves to the next or previous one.
 */
public class PagedView extends ViewGroup {
    private static final int SNAP_DURATION = 300;
    /**
     * In pixels per second, since the velocity is computed with units of 1000.
     */
    private static final int FLING_VELOCITY = 500;

    /**
     * Set at the start of a snap, so during the animation it already names the target page.
     */
    public int mCurrentPage;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    /**
     * Scroll position at touch down; a drag moves from here by the finger's offset.
     */
    private int mDownScrollX;
    private boolean mDragging;
    private PageIndicator mPageIndicator;
    private boolean mIsDataReady;
    protected int mPageSpacing;

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageIndicator(PageIndicator indicator) {
        mPageIndicator = indicator;
        updatePageIndicator();
    }

    /** Takes the page indicator that stands beside this view in its parent, if there is one. */
    public void setPageIndicator() {
        // The indicator is looked up among the parent's views, so it need not be a child of this
        // pager.
        View indicator = getParent() instanceof View ? ((View) getParent()).findViewById(R.id.page_indicator) : null;
        if (indicator instanceof PageIndicator) {
            setPageIndicator((PageIndicator) indicator);
        }
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPageIndicator == null) {
            setPageIndicator();
        }
    }

    /** The gap between pages; pages stand a view's width apart, so the padding makes it here. */
    public void setPageSpacing(int spacing) {
        mPageSpacing = spacing;
    }

    /** Pages that a subclass builds from its data: syncPages makes them, syncPageItems fills one. */
    public void syncPages() {
    }

    public void syncPageItems(int page, boolean immediate) {
    }

    public void setDataIsReady() {
        mIsDataReady = true;
    }

    /** Builds the pages again from the data, once it is ready. */
    public void invalidatePageData() {
        if (!mIsDataReady) {
            return;
        }
        // setCurrentPage afterwards clamps the old page to the new page count and jumps there
        // without animation.
        syncPages();
        for (int i = 0; i < getPageCount(); i++) {
            syncPageItems(i, true);
        }
        setCurrentPage(mCurrentPage);
    }

    public void onChildViewAdded(View parent, View child) {
        onChildViewAdded(child);
    }

    public void onChildViewAdded(View child) {
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkers(getPageCount(), mCurrentPage);
        }
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void snapToPage(int page) {
        // Clamped to the page range; with no pages, min gives -1 and max lifts it to 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        // Example: width 1080, scrollX 1300, target page 1 gives delta -220, a 220-pixel move left
        // over 300 ms.
        int delta = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        mCurrentPage = page;
        updatePageIndicator();
        invalidate();
    }

    public void setCurrentPage(int page) {
        // Stopping the scroller first keeps computeScroll from overwriting this jump with a
        // running snap.
        mScroller.forceFinished(true);
        mCurrentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(mCurrentPage * getWidth(), 0);
        updatePageIndicator();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Routes through onChildViewAdded, so an override of that method sees each new page.
        onChildViewAdded(this, child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updatePageIndicator();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's position and asks for another frame until the
            // scroll ends.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each page gets exactly the pager's size minus its padding.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Example: width 1080 and side padding 24 put page 1 from 1104 to 2136.
            getChildAt(i).layout(i * width + getPaddingLeft(), getPaddingTop(),
                    (i + 1) * width - getPaddingRight(), b - t - getPaddingBottom());
        }
        // Realigns to the current page after a size change, unless a snap is still moving.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                // A touch that lands while a page is still moving is intercepted at once, so it
                // can catch the page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Only a move wider than the slop and more sideways than vertical starts a drag;
                // vertical moves stay with the children.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once true, this stays set until the up or cancel in onTouchEvent clears it.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained lazily and recycled at the end of each gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = ev.getX();
                mDownScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The last page's left edge is the farthest scroll. Example: down at x 500 with
                // scrollX 0, moving to x 300 scrolls to 200.
                int max = Math.max(0, (getPageCount() - 1) * getWidth());
                scrollTo((int) Math.max(0, Math.min(max, mDownScrollX + mDownX - ev.getX())), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // Rounds to the nearest page: scrollX 1300 at width 1080 gives 1.2, so page 1. A
                // width of 0 keeps the current page.
                int page = getWidth() == 0 ? mCurrentPage : Math.round((float) getScrollX() / getWidth());
                // A fling moves one page only when rounding kept the current page; negative
                // velocity, a leftward swipe, goes to the next page. Example: at page 0 with
                // scrollX 300 and velocity -800, page becomes 1, and snapToPage clamps it to the
                // range.
                if (Math.abs(velocity) > FLING_VELOCITY && page == mCurrentPage) {
                    page += velocity < 0 ? 1 : -1;
                }
                snapToPage(page);
                return true;
            default:
                return true;
        }
    }
}
