/*
 * Lays out child views at points supplied by a ShapeAdapter, scaling them from screen-pixel units
 * to this view's size. setAdapter and refreshChildren rebuild the children from the adapter and
 * record each child's adapter index in a parallel list. onMeasure lets children take their own
 * sizes, and onLayout centers each one on its adapter position inside a centered square. scale
 * starts at 0, so until setScale is called every child is centered in the view.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import widget.WidgetView;

public class ShapeView extends ViewGroup {

    /**
     * Parallel to slots: children.get(i) was built from adapter index slots.get(i).
     */
    private ArrayList children;
    private final ArrayList<Integer> slots = new ArrayList<>();
    private int width;
    private ShapeAdapter adapter;
    private float radius;
    private float scale;
    private float screenWidth;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        children = new ArrayList();
        screenWidth =  getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public ShapeView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        children = new ArrayList();
        screenWidth =  getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rebuilds from scratch, so repeated calls never duplicate children. Null items are skipped,
     * and each child keeps its adapter index, so onLayout looks up that child's own
     * position.
     */
    public final void refreshChildren() {
        children.clear();
        slots.clear();
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.getItem(i);
            if (view != null) {
                children.add(view);
                slots.add(i);
                addView(view);
            }
        }
        invalidate();
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setAdapter(ShapeAdapter adapter) {
        this.adapter = adapter;
        // Builds the children at once from the adapter's current state. Later setApps or
        // setItemCount calls show only after another refreshChildren.
        refreshChildren();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches reach the item views and their touch and click listeners.
        return false;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getWidth();
        // Converts adapter units to view pixels. For example, a 540 px square view on a 1080 px
        // screen at scale 1 gives 0.5, so a position of (914, 324) maps to (457, 162) before the
        // offsets below.
        radius = Math.min(getHeight(), width) / screenWidth * scale;
        if (adapter == null)
            return;
        for (int i = 0; i < children.size(); i++) {
            View view = (View) children.get(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (adapter != null) {
                Position position = adapter.getPosition(slots.get(i));
                // Side of the square the shape fits in, truncated to whole pixels. Half of the
                // leftover width and height becomes the offset that centers the square.
                float v = (int) Math.min(getWidth() * scale, getHeight() * scale);
                // child is centered on its position inside the centered square area
                int x = (int) (position.x * radius) + (int) ((getWidth() - v) / 2) - width / 2;
                int y = (int) (position.y * radius) + (int) ((getHeight() - v) / 2) - height / 2;
                view.layout(x, y, x + width, y + height);
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Specs of 0 are UNSPECIFIED, so each child measures to the size it asks for. This view
        // itself takes whatever size its parent offers.
        measureChildren(0, 0);
        setMeasuredDimension(size, h);
    }

    /**
     * Coordinates in the adapter's screen-pixel units, not view pixels.
     */
    public static final class Position {
        public int x;
        public int y;

        public Position(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Implemented by the circle and grid adapters in this package. ShapeView itself calls only
     * getItemCount, getItem and getPosition.
     */
    public interface ShapeAdapter {
        int getSlotCount();

        void setItemCount(int count);

        void setApps(List<FreeStyleAppInfo> freeStyleAppInfos);

        int getLayoutType();

        Position getPosition(int position);

        int getPreferredCount();

        int getSpacing();

        /**
         * May return null to leave that index out of the layout.
         */
        View getItem(int position);

        void reset();

        void setExpanded();

        int getItemCount();

        void setWidgetView(WidgetView widgetView);

        void setShowTitles(boolean show);
    }
}
