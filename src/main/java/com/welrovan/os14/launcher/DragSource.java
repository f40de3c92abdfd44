package com.welrovan.os14.launcher;

import android.view.View;

/**
 * Where a drag starts: it is told where the item went.
 */
public interface DragSource {
    /** target is the view that took the item, or null when no target took it. */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success);
}
