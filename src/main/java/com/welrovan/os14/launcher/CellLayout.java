/*
 * Lays out home-screen items on a grid of equal cells. onMeasure divides the padded area by the
 * column and row counts and sizes each child to its span, and onLayout then puts each child at its
 * cell's origin. The grid size comes from the device profile at construction and can be replaced
 * with setGridSize. The placement queries scan the children's LayoutParams on every call instead
 * of keeping a separate occupancy table. revertState copies the items' stored cells back into
 * those params when the page is flagged dirty.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the home screen: a grid of mCountX by mCountY cells. Each child covers the cells
 * its LayoutParams give.
 */
public class CellLayout extends ViewGroup {
    public int mCountX;
    public int mCountY;
    public int mCellWidth;
    public int mCellHeight;
    private float mBackgroundAlpha;
    private boolean mItemPlacementDirty;
    private final Paint mBackgroundPaint = new Paint();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceProfile profile = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile();
        mCountX = profile.numColumns;
        mCountY = profile.numRows;
        mBackgroundPaint.setColor(Color.WHITE);
        // ViewGroup skips onDraw by default, so without this the edit-mode background would never
        // be painted.
        setWillNotDraw(false);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // The new counts only take effect in the next onMeasure, which recomputes the cell size.
        requestLayout();
    }

    /** The page's background, shown while the pages are edited. */
    public void setBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
        invalidate();
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    /** The items' cells changed under the views: revertState moves the views to them. */
    public void setItemPlacementDirty(boolean dirty) {
        mItemPlacementDirty = dirty;
    }

    public void revertState() {
        if (!mItemPlacementDirty) {
            return;
        }
        // Only children tagged with an ItemInfo are moved; any other child keeps its current
        // params.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) child.getTag();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
            }
        }
        // The flag is cleared so a second call does nothing, and the layout pass moves the views
        // to their restored cells.
        mItemPlacementDirty = false;
        requestLayout();
    }

    public ViewGroup getShortcutsAndWidgets() {
        return this;
    }

    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // Rejects a span that would leave the grid: with 4 columns, cellX 3 and cellHSpan 2 give 5
        // > 4, so false is returned and nothing is added.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        child.setId(childId);
        addView(child, index, params);
        return true;
    }

    public View getChildAt(int x, int y) {
        // Returns the first child, in child order, whose span covers the cell, or null if none
        // does. A child at (1,0) with span 2x1 covers (1,0) and (2,0).
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public boolean isRegionVacant(int x, int y, int spanX, int spanY) {
        // The bounds check comes first, so a region partly off the grid is never scanned and is
        // reported as occupied.
        if (x < 0 || y < 0 || x + spanX > mCountX || y + spanY > mCountY) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (getChildAt(i, j) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first place in reading order with spanX by spanY free cells, in out; false if none. */
    public boolean findCellForSpan(int[] out, int spanX, int spanY) {
        // The bounds keep the whole span inside the grid: on a 4x5 grid a 2x2 span tries x 0..2
        // and y 0..3, row by row.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** The first free cell in reading order, as {x, y}, or null when the page is full. */
    public int[] findVacantCell() {
        for (int y = 0; y < mCountY; y++) {
            for (int x = 0; x < mCountX; x++) {
                if (getChildAt(x, y) == null) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Integer division leaves the remainder unused at the right and bottom: an inner width of
        // 1000 over 3 columns gives 333 px cells and 1 px spare. A zero count gives 0 instead of
        // dividing by zero.
        mCellWidth = mCountX > 0 ? innerWidth / mCountX : 0;
        mCellHeight = mCountY > 0 ? innerHeight / mCountY : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Each child is forced to exactly its span times the cell size.
            child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * mCellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Uses the cell size from the last onMeasure, so it must run after measuring.
            int left = getPaddingLeft() + lp.cellX * mCellWidth;
            int top = getPaddingTop() + lp.cellY * mCellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0) {
            // Maps alpha 0..1 onto 0..64 of 255, so the page is at most faintly white: alpha 0.5
            // gives 32.
            mBackgroundPaint.setAlpha((int) (mBackgroundAlpha * 64));
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // The casts in measure, layout and the cell queries depend on every child carrying this
        // class's LayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params covers one cell at (0,0).
        return new LayoutParams(0, 0, 1, 1);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        public boolean isLockedToGrid = true;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT is only a placeholder; onMeasure sizes the child from its cell spans.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
