package com.welrovan.os14.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Moves icons that the user drags between pages, the dock and folders. A drag starts on a long
 * press; the DragLayer then hands every touch here: the DragView follows the finger and, on release,
 * the drop target under it takes the item and the source is told where it went.
 */
public class DragController {
    private final Launcher mLauncher;
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final Rect mRect = new Rect();
    private DropTarget.DragObject mDragObject;
    private DropTarget mLastTarget;
    private int mDownX;
    private int mDownY;
    /** Runs once the finger has moved past the touch slop, e.g. to close a popup. */
    private Runnable mOnMoved;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    public void setOnMovedListener(Runnable onMoved) {
        mOnMoved = onMoved;
    }

    /** Lifts the view: it is drawn into the floating DragView and hidden until the drop. */
    public DropTarget.DragObject startDrag(View view, DragSource source, Object dragInfo) {
        int[] loc = new int[2];
        float scale = mLauncher.getDragLayer().getLocationInDragLayer(view, loc);
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        DropTarget.DragObject d = new DropTarget.DragObject();
        d.dragSource = source;
        d.dragInfo = dragInfo;
        d.x = mDownX;
        d.y = mDownY;
        // The view stays under the finger at the point where it was pressed.
        d.dragView = new DragView(mLauncher, bitmap, mDownX - loc[0], mDownY - loc[1], width, height, scale);
        d.dragView.show(mDownX, mDownY);
        view.setVisibility(View.INVISIBLE);
        mDragObject = d;
        return d;
    }

    /**
     * While dragging, the touches that a child holds are handled as in onTouchEvent: a release
     * drops, a cancel cancels.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // A drag starts from the point last pressed, and the slop is measured from there.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();
        }
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                handleMove(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    public void handleMove(int x, int y) {
        DropTarget.DragObject d = mDragObject;
        d.x = x;
        d.y = y;
        d.dragView.move(x, y);
        int slop = ViewConfiguration.get(mLauncher).getScaledTouchSlop();
        if (mOnMoved != null && Math.hypot(x - mDownX, y - mDownY) > slop) {
            Runnable onMoved = mOnMoved;
            mOnMoved = null;
            onMoved.run();
        }
        DropTarget target = findDropTarget(x, y);
        if (target != mLastTarget && mLastTarget != null) {
            mLastTarget.onDragExit(d);
        }
        mLastTarget = target;
        if (target != null) {
            target.onDragOver(d);
        }
    }

    public void drop(int x, int y) {
        DropTarget.DragObject d = mDragObject;
        d.x = x;
        d.y = y;
        DropTarget target = findDropTarget(x, y);
        boolean accepted = target != null && target.acceptDrop(d);
        if (accepted) {
            target.onDrop(d);
        }
        endDrag(target instanceof View && accepted ? (View) target : null, accepted);
    }

    public void cancelDrag() {
        if (isDragging()) {
            endDrag(null, false);
        }
    }

    private void endDrag(View target, boolean success) {
        DropTarget.DragObject d = mDragObject;
        mDragObject = null;
        if (mLastTarget != null) {
            mLastTarget.onDragExit(d);
        }
        mLastTarget = null;
        mOnMoved = null;
        d.dragComplete = true;
        d.dragView.remove();
        d.dragSource.onDropCompleted(target, d, success);
    }

    private DropTarget findDropTarget(int x, int y) {
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            target.getHitRectRelativeToDragLayer(mRect);
            if (mRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }
}
