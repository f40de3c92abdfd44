package com.welrovan.os14.launcher;

import android.graphics.Rect;

/**
 * A view that takes the items that the user drops on it.
 */
public interface DropTarget {

    /** An item in flight: where the finger is (in DragLayer coordinates), what it carries and from where. */
    class DragObject {
        public int x;
        public int y;
        public DragView dragView;
        public Object dragInfo;
        public DragSource dragSource;
        /** True while the drag is over; a drop that ends it with no target leaves it true. */
        public boolean dragComplete;
    }

    boolean acceptDrop(DragObject d);

    void onDrop(DragObject d);

    void onDragOver(DragObject d);

    void onDragExit(DragObject d);

    /** The area of the DragLayer that this target covers. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
