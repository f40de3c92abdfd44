/*
 * Shows the home-screen pages as CellLayout children of a PagedView. mScreenOrder is kept in step
 * with them, so page i has screen id mScreenOrder[i], in ascending order. The view is both drag
 * source and drop target. findDropLayout picks the dock or the shown page and a clamped cell,
 * acceptDrop judges that cell, and onDrop moves the item, fills or makes a folder, or hands a
 * pending item on, then strips empty pages. setup must run before any drag. Holding an item at a
 * side edge flips pages, and dragging past a last page that has items adds a new page.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.welrovan.os14.launcher.widget.HotseatCellLayout;

import com.welrovan.os14.launcher.locker.UnlockPatternActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen's pages. Each page is a CellLayout known by its screen id; the dock's items go to
 * the Hotseat instead.
 */
public class Workspace extends PagedView implements DropTarget, DragSource {
    /**
     * NORMAL and OVERVIEW are set by changeState; OVERVIEW is edit mode.
     */
    public enum State { NORMAL, OVERVIEW, SPRING_LOADED }

    /** Swipe down on the home screen opens the notifications. */
    public static boolean mSwipeGestureOn;

    /** What mapOverItems does with each item and its view. */
    public interface ItemOperator {
        void evaluate(View view, ItemInfo info);
    }

    /**
     * Length of the background fades and the delay before snapToScreenId's callback, in
     * milliseconds.
     */
    private static final int TRANSITION_DURATION = 300;
    /**
     * How long a dragged item must stay at a side edge before the page flips, in milliseconds.
     */
    private static final int PAGE_SWITCH_DELAY = 500;
    /**
     * Page background opacity during a drag, set by fadePageBackgrounds.
     */
    private static final float SPRING_LOADED_BACKGROUND_ALPHA = 0.5f;

    /**
     * changeState sets it to true on entering overview and to false on leaving it. Being static,
     * it is shared by every Workspace.
     */
    public static boolean isStartAnimationTOEditMode;

    public Launcher mLauncher;
    public State mState = State.NORMAL;

    public boolean isInOverviewMode() {
        return mState == State.OVERVIEW;
    }
    /**
     * Screen ids in page order, sorted ascending. Every add or remove of a page view must change
     * this list at the same index, or screen ids and pages no longer match.
     */
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();
    public DragController mDragController;
    /**
     * changeState fills both arrays with one entry per page at the start of each transition. The
     * alpha update listeners get this workspace and a page index, and the arrays hold the start
     * and end background for each page.
     */
    public float[] mOldBackgroundAlphas = new float[0];
    public float[] mNewBackgroundAlphas = new float[0];
    /**
     * Shared scratch cell. findDropLayout writes the drop cell into it, and hasSpaceForWidget
     * replaces it with the room it finds, so the last writer wins.
     */
    public int[] mTargetCell = new int[2];
    /** The launcher's own widget whose setup screen is open; it is placed when that answers. */
    public PendingAddKKWidgetInfo mPendingAddKKWidgetInfo;
    /** False while the dock shrinks after a removal and its new places are written. */
    public boolean mReduceInfo = true;
    /**
     * Read once in setup; removeCellToHotseat uses it to choose whether the dock's cells run
     * across or down.
     */
    public boolean mIsLandscape;
    public HotseatCellLayout mHotseatCellLayout;
    /** The icon being dragged, where it was lifted from. */
    private View mDragView;
    /**
     * The pending edge page flip, or null. Only one is scheduled at a time.
     */
    private Runnable mPageSwitch;
    /**
     * The running state animation, ended early when the state changes again.
     */
    private ValueAnimator mStateAnimation;
    /**
     * A static switch for the two-finger gestures; only its hidden-apps branch in
     * dispatchTouchEvent checks it.
     */
    public static boolean sTwoFingersUpDownOn;
    /**
     * The two-finger midpoint, distance and angle recorded when the second finger lands, compared
     * on lift.
     */
    private float mTwoFingersDownY;
    private float mTwoFingersDownSpan;
    private double mTwoFingersDownAngle;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any drag. It registers this view as a drop target and caches the orientation
     * and the dock's current layout for findDropLayout and the dock methods.
     */
    void setup(Launcher launcher) {
        mLauncher = launcher;
        mDragController = launcher.getDragController();
        mDragController.addDropTarget(this);
        mIsLandscape = launcher.getDeviceProfile().isLandscape;
        mHotseatCellLayout = launcher.getHotseat().getCurLayout();
    }

    /** Lifts an item of a page or of the dock and shows its remove popup until the finger moves. */
    public void startDrag(View child) {
        // The child's tag must be an ItemInfo. The view is kept in mDragView so that acceptDrop
        // and onDrop treat the cells it fills as free.
        ItemInfo info = (ItemInfo) child.getTag();
        mDragView = child;
        DragObject d = mDragController.startDrag(child, this, info);
        RemoveItemPrompt prompt = new RemoveItemPrompt(this, info);
        // The popup's listener is handed to the drag controller, which calls it once the finger
        // moves.
        mDragController.setOnMovedListener(prompt.showPopup(child, d));
        mLauncher.enterSpringLoadedDragMode();
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // The hit area is the whole drag layer, so this target sees drops over the dock too;
        // findDropLayout then tells the dock and the page apart.
        outRect.set(0, 0, mLauncher.getDragLayer().getWidth(), mLauncher.getDragLayer().getHeight());
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // The delete area is checked first and accepts any item, whatever cell lies under it.
        if (mLauncher.isOverDeleteTarget(d.x, d.y)) {
            return true;
        }
        // Null when no page is shown or the cells are not measured yet; the drop is then refused.
        CellLayout layout = findDropLayout(d, mTargetCell);
        if (layout == null) {
            return false;
        }
        // Items not yet placed are never accepted on the dock. On a page they need their whole
        // span vacant, unless they are the launcher's own widget.
        if (d.dragInfo instanceof PendingAddItemInfo) {
            ItemInfo item = (ItemInfo) d.dragInfo;
            // The launcher's own widgets look for room themselves.
            return !(layout instanceof HotseatCellLayout) && (item.itemType == LauncherAppWidgetInfo.ITEM_TYPE_KK_WIDGET
                    || layout.isRegionVacant(mTargetCell[0], mTargetCell[1], item.spanX, item.spanY));
        }
        // An app dropped onto another cell's app or folder is accepted, because onDrop makes a
        // folder or adds the app to the folder. Dropping it onto anything else, such as a widget,
        // is refused.
        View occupant = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        if (d.dragInfo instanceof ShortcutInfo && occupant != null && occupant != mDragView) {
            return occupant instanceof FolderIcon || occupant.getTag() instanceof ShortcutInfo;
        }
        // Anything else needs all its cells free, or held only by itself.
        ItemInfo item = (ItemInfo) d.dragInfo;
        // Every cell of the span is checked. Cells held by the dragged view itself count as free,
        // so a 2 by 2 widget can move one cell over its own old place.
        for (int x = mTargetCell[0]; x < mTargetCell[0] + item.spanX; x++) {
            for (int y = mTargetCell[1]; y < mTargetCell[1] + item.spanY; y++) {
                View child = layout.getChildAt(x, y);
                if (child != null && child != mDragView) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDrop(DragObject d) {
        ItemInfo info = (ItemInfo) d.dragInfo;
        // The view exists only when this workspace started the drag; an item dragged in from
        // elsewhere gets a new view below.
        View view = d.dragSource == this ? mDragView : null;
        if (mLauncher.isOverDeleteTarget(d.x, d.y)) {
            // Asks first; the item stays where it was until the user confirms.
            new RemoveItemPrompt(this, info).showDialog(view, d);
            return;
        }
        // acceptDrop returned true for this same position, so the layout is taken to be non-null
        // here.
        CellLayout layout = findDropLayout(d, mTargetCell);
        if (info instanceof PendingAddItemInfo) {
            // Items not yet placed always go to the desktop, on the page under the finger, and the
            // runnable does the placing.
            new PendingItemDropRunnable(this, (PendingAddItemInfo) info, info, ItemInfo.CONTAINER_DESKTOP, getIdForScreen(layout)).run();
            return;
        }
        // The dock uses screen id 0. A page uses its id from mScreenOrder.
        long container = layout instanceof HotseatCellLayout ? ItemInfo.CONTAINER_HOTSEAT : ItemInfo.CONTAINER_DESKTOP;
        long screenId = layout instanceof HotseatCellLayout ? 0 : getIdForScreen(layout);
        View occupant = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        // acceptDrop only lets a drop onto another view through for an app, so the cast to
        // ShortcutInfo holds here. The view leaves its old parent before joining the folder.
        if (occupant != null && occupant != view) {
            ShortcutInfo item = (ShortcutInfo) info;
            if (view != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (occupant instanceof FolderIcon) {
                ((FolderIcon) occupant).addItem(item);
            } else {
                // The occupant is an app, so the two apps form a new folder in its cell.
                mLauncher.addFolder(layout, occupant, item, container, screenId, mTargetCell);
            }
            // The page the item came from may now be empty.
            stripEmptyScreens();
            return;
        }
        // A drag from outside has no view yet, so one is made for the app. Otherwise the existing
        // view leaves its old parent before it is added again.
        if (view == null) {
            view = mLauncher.createShortcut((ShortcutInfo) info);
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // addInScreen places the view by the item's own container, screen and cell fields, so it
        // runs after this database write.
        LauncherModel.moveItemInDatabase(getContext(), info, container, screenId, mTargetCell[0], mTargetCell[1]);
        addInScreen(view, info);
        // The view is shown in its new cell at once.
        view.setVisibility(VISIBLE);
        stripEmptyScreens();
    }

    @Override
    public void onDragOver(DragObject d) {
        // The edge zone is a twelfth of the width. At 1080 px wide, x below 90 flips back and x
        // above 990 flips forward.
        int edge = getWidth() / 12;
        int direction = d.x < edge ? -1 : d.x > getWidth() - edge ? 1 : 0;
        // Leaving the edge, or moving below the workspace, cancels any pending flip.
        if (direction == 0 || d.y > getBottom()) {
            removeCallbacks(mPageSwitch);
            mPageSwitch = null;
        } else if (mPageSwitch == null) {
            mPageSwitch = () -> {
                // The field is cleared first, so a finger still held at the edge schedules the
                // next flip on the next drag event. This pages on every 500 ms.
                mPageSwitch = null;
                // Past the last page, a new screen is added with an id one above the last page's,
                // but only if that page has items. An empty last page is enough room.
                if (direction > 0 && mCurrentPage == getPageCount() - 1
                        && ((CellLayout) getPageAt(mCurrentPage)).getChildCount() > 0) {
                    insertNewWorkspaceScreen(getScreenIdForPageIndex(mCurrentPage) + 1);
                }
                snapToPage(mCurrentPage + direction);
            };
            postDelayed(mPageSwitch, PAGE_SWITCH_DELAY);
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        // A drag that leaves cancels the pending page flip.
        removeCallbacks(mPageSwitch);
        mPageSwitch = null;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        onDragExit(d);
        // The lifted view is shown again if it is still attached, for example when the drop was
        // refused or a removal not confirmed. mDragView is then cleared for the next drag.
        if (mDragView != null && mDragView.getParent() != null) {
            mDragView.setVisibility(VISIBLE);
        }
        mDragView = null;
        mLauncher.exitSpringLoadedDragModeDelayed(success, false);
    }

    /** The dock when the finger is over it, else the page shown; outCell gets the cell there. */
    private CellLayout findDropLayout(DragObject d, int[] outCell) {
        int[] loc = new int[2];
        // The dock is chosen while the finger is at or below the dock's top in the drag layer;
        // above it, the shown page is used.
        CellLayout layout = mHotseatCellLayout;
        mLauncher.getDragLayer().getLocationInDragLayer(layout, loc);
        if (d.y < loc[1]) {
            layout = (CellLayout) getPageAt(mCurrentPage);
            if (layout == null) {
                return null;
            }
            mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
            // The page's offset within the workspace is added to the workspace's own position in
            // the drag layer.
            loc[1] += layout.getTop();
        }
        // A zero cell size means the layout is not measured yet. Returning here also avoids a
        // division by zero.
        if (layout.mCellWidth == 0 || layout.mCellHeight == 0) {
            return null;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        // The cell is clamped so the whole span fits. On a 4-column grid with 200 px cells and 20
        // px padding, a 2-wide item at 720 px gives 700 / 200 = 3, clamped to 4 - 2 = 2.
        outCell[0] = Math.max(0, Math.min(layout.mCountX - item.spanX, (d.x - loc[0] - layout.getPaddingLeft()) / layout.mCellWidth));
        outCell[1] = Math.max(0, Math.min(layout.mCountY - item.spanY, (d.y - loc[1] - layout.getPaddingTop()) / layout.mCellHeight));
        return layout;
    }

    /** Pages that a drag left empty go, except the first. */
    private void stripEmptyScreens() {
        int current = mCurrentPage;
        // Pages are checked from last to first, so removing one does not shift the pages still to
        // be checked. Page 0 is always kept.
        for (int i = getPageCount() - 1; i > 0; i--) {
            if (((CellLayout) getPageAt(i)).getChildCount() == 0) {
                // The id list and the child views are removed at the same index to keep them in
                // step.
                mScreenOrder.remove(i);
                removeViewAt(i);
                // Each removed page before the current one moves the current index down. With
                // current page 3 and pages 1 and 2 removed, it becomes 1.
                if (i < current) {
                    current--;
                }
            }
        }
        // If the current page itself was removed as the last page, the index falls back to the new
        // last page.
        current = Math.min(current, getPageCount() - 1);
        if (current != mCurrentPage) {
            setCurrentPage(current);
        }
    }

    /**
     * Whether the page shown has room for a widget of this size, or else of its smallest size; the
     * room found becomes the target cell. Without room the user is told so.
     */
    public static boolean hasSpaceForWidget(Workspace workspace, int spanX, int spanY, int minSpanX, int minSpanY) {
        // Three tries in order: the target cell as it stands at full size, then any place at full
        // size, then any place at the minimum size. The first success stops the search.
        CellLayout page = (CellLayout) workspace.getPageAt(workspace.mCurrentPage);
        int[] cell = workspace.mTargetCell;
        if (page.isRegionVacant(cell[0], cell[1], spanX, spanY) || page.findCellForSpan(cell, spanX, spanY)
                || page.findCellForSpan(cell, minSpanX, minSpanY)) {
            return true;
        }
        Toast.makeText(workspace.getContext(), R.string.out_of_space, Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Places one of the launcher's own widgets on the page shown, if it has room. */
    public static boolean addKKWidget(Workspace workspace, LauncherAppWidgetInfo widgetInfo,
                                      PendingAddKKWidgetInfo pending, int[] targetCell) {
        // hasSpaceForWidget may move workspace.mTargetCell, while the widget goes to the
        // targetCell passed in.
        if (!hasSpaceForWidget(workspace, pending.spanX, pending.spanY, pending.minSpanX, pending.minSpanY)) {
            return false;
        }
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(widgetInfo.appWidgetId);
        item.itemType = LauncherAppWidgetInfo.ITEM_TYPE_KK_WIDGET;
        item.title = widgetInfo.title;
        item.intent = widgetInfo.intent;
        CellLayout page = (CellLayout) workspace.getPageAt(workspace.mCurrentPage);
        // The full size is stored only if it is vacant at targetCell; otherwise the minimum size
        // is used. For a 4 by 2 widget with a 2 by 2 minimum, a blocked full span gives 2 by 2.
        boolean fits = page.isRegionVacant(targetCell[0], targetCell[1], pending.spanX, pending.spanY);
        item.spanX = fits ? pending.spanX : pending.minSpanX;
        item.spanY = fits ? pending.spanY : pending.minSpanY;
        LauncherModel.addItemToDatabase(workspace.getContext(), item, ItemInfo.CONTAINER_DESKTOP,
                workspace.getIdForScreen(page), targetCell[0], targetCell[1]);
        // The shared model list is changed under its own lock after the database write.
        // bindAppWidget then gets the item.
        synchronized (LauncherModel.sBgDataModel) {
            LauncherModel.sBgDataModel.workspaceItems.add(item);
        }
        workspace.mLauncher.bindAppWidget(item);
        return true;
    }

    /** Edit mode: the pages show their backgrounds. */
    public void enterOverviewMode() {
        changeState(State.OVERVIEW, 1f);
    }

    public void exitOverviewMode() {
        changeState(State.NORMAL, 0f);
    }

    private void changeState(State state, float backgroundAlpha) {
        // A previous transition is jumped to its end before the arrays are replaced, so its
        // listeners finish with their own values.
        if (mStateAnimation != null) {
            mStateAnimation.end();
        }
        isStartAnimationTOEditMode = state == State.OVERVIEW;
        boolean entering = state == State.OVERVIEW;
        mState = state;
        int count = getPageCount();
        // The arrays are rebuilt for the current page count on every transition, and each page's
        // listener reads its entry by index.
        mOldBackgroundAlphas = new float[count];
        mNewBackgroundAlphas = new float[count];
        ValueAnimator animation = LauncherAnimUtils.ofFloat(0f, 1f);
        animation.setDuration(TRANSITION_DURATION);
        for (int i = 0; i < count; i++) {
            CellLayout page = (CellLayout) getPageAt(i);
            mOldBackgroundAlphas[i] = page.getBackgroundAlpha();
            mNewBackgroundAlphas[i] = backgroundAlpha;
            // Every page gets its own listener, for entering or leaving edit mode.
            animation.addUpdateListener(entering ? new OverviewEnterAlphaUpdateListener(this, i, page) : new OverviewExitAlphaUpdateListener(this, i, page));
        }
        animation.addListener(new WorkspaceStateAnimatorListener(this));
        mStateAnimation = animation;
        animation.start();
    }

    /**
     * While an item is dragged the pages show half their background, so the free cells can be
     * seen; after it the state's own background comes back.
     */
    void fadePageBackgrounds(boolean dragging) {
        // Target background: 0.5 while dragging; otherwise 1 in overview and 0 in normal mode.
        // Each page fades from the alpha it has now, so a fade cut short carries on smoothly.
        float to = dragging ? SPRING_LOADED_BACKGROUND_ALPHA : mState == State.OVERVIEW ? 1f : 0f;
        ValueAnimator animation = LauncherAnimUtils.ofFloat(0f, 1f);
        animation.setDuration(TRANSITION_DURATION);
        for (int i = 0; i < getPageCount(); i++) {
            CellLayout page = (CellLayout) getPageAt(i);
            animation.addUpdateListener(new PageBackgroundFadeUpdateListener(page, page.getBackgroundAlpha(), to));
        }
        animation.start();
    }

    void onTransitionEnd() {
        mStateAnimation = null;
    }

    public void snapToScreenId(long screenId, Runnable onSnapped) {
        // onSnapped runs after a fixed 300 ms, not when the snap finishes.
        snapToPage(mScreenOrder.indexOf(screenId));
        if (onSnapped != null) {
            postDelayed(onSnapped, TRANSITION_DURATION);
        }
    }

    /** Calls op for each item of the pages and the dock, and with recurse for each item of their folders (with its view in the folder). */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        // Pages are visited in page order and the dock last.
        ArrayList<CellLayout> layouts = new ArrayList<>();
        for (int i = 0; i < getPageCount(); i++) {
            layouts.add((CellLayout) getPageAt(i));
        }
        layouts.add(mHotseatCellLayout);
        for (CellLayout layout : layouts) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                // Children whose tag is not an ItemInfo are skipped.
                if (!(child.getTag() instanceof ItemInfo)) {
                    continue;
                }
                ItemInfo info = (ItemInfo) child.getTag();
                if (recurse && info instanceof FolderInfo) {
                    // The folder's contents are copied, so op may remove items from the folder.
                    // Folder items are visited before the folder itself, and their view is null
                    // unless the child is a FolderIcon.
                    for (ShortcutInfo item : new ArrayList<>(((FolderInfo) info).contents)) {
                        // The app's view in the folder, where the folder has made it.
                        op.evaluate(child instanceof FolderIcon ? ((FolderIcon) child).getFolder().mContent.getChildAt(item.cellX, item.cellY) : null, item);
                    }
                }
                op.evaluate(child, info);
            }
        }
    }

    public View getViewForTag(Object tag) {
        // A one-slot array lets the lambda write its result. Tags are compared by identity, and
        // items inside folders are not searched. With no match the result is null.
        View[] found = new View[1];
        mapOverItems(false, (view, info) -> {
            if (info == tag) {
                found[0] = view;
            }
        });
        return found[0];
    }

    public void removeWorkspaceItem(View view) {
        // A view without a CellLayout parent is not removed from any layout, but it still stops
        // being a drop target.
        CellLayout layout = getParentCellLayoutForView(view);
        if (layout != null) {
            layout.removeView(view);
        }
        if (view instanceof DropTarget) {
            mDragController.removeDropTarget((DropTarget) view);
        }
    }

    /** The views of the apps of these packages leave the pages, the dock and the folders. */
    public void removeItemsByPackageName(HashSet<String> packageNames) {
        HashSet<ComponentName> componentNames = new HashSet<>();
        ArrayList<ItemInfo> items = new ArrayList<>();
        // The first pass gathers the top-level items. RemovedPackageFilter adds the component of
        // each one whose package matches to componentNames.
        mapOverItems(false, (view, info) -> items.add(info));
        LauncherModel.filterItemInfos(items, new RemovedPackageFilter(packageNames, componentNames));
        HashMap<ItemInfo, View> children = new HashMap<>();
        // A second pass maps each item to its view, so matches can be traced back to views.
        mapOverItems(false, (view, info) -> children.put(info, view));
        HashMap<FolderInfo, ArrayList<ShortcutInfo>> folderAppsToRemove = new HashMap<>();
        ArrayList<View> childrenToRemove = new ArrayList<>();
        // The filter gets the matched components and the item-to-view map. It also gets the two
        // collections that the loops below act on.
        LauncherModel.filterItemInfos(children.keySet(),
                new RemovedComponentFilter(componentNames, folderAppsToRemove, childrenToRemove, children));
        // Matched views come off their layouts first. Then the matched apps are taken out of their
        // folders.
        for (View child : childrenToRemove) {
            removeWorkspaceItem(child);
        }
        for (FolderInfo folder : folderAppsToRemove.keySet()) {
            for (ShortcutInfo info : folderAppsToRemove.get(folder)) {
                folder.remove(info, false);
            }
        }
        // Pages left empty by the removal go.
        stripEmptyScreens();
    }

    /**
     * A removed clock widget stops following the time. No view of the home screen follows it yet
     * (the clock widgets come with the widgets' own work), so there is nothing to stop.
     */
    public void removeTimeTickObserver(View view, long screenId) {
    }

    /** The dock loses its last cell: the icons close ranks in order. */
    public void removeCellToHotseat() {
        HotseatCellLayout layout = mHotseatCellLayout;
        // The new cell count is one below the current count along the dock's axis, but never below
        // 1. A 5-cell dock becomes 4; a 1-cell dock stays 1.
        int count = Math.max(1, (mIsLandscape ? layout.mCountY : layout.mCountX) - 1);
        ArrayList<View> icons = new ArrayList<>();
        // The icons are gathered in rank order before the grid shrinks, while every rank still
        // maps to a cell of the old grid.
        for (int rank = 0; rank < (mIsLandscape ? layout.mCountY : layout.mCountX); rank++) {
            Hotseat hotseat = mLauncher.getHotseat();
            View child = layout.getChildAt(hotseat.getCellXFromOrder(rank), hotseat.getCellYFromOrder(rank));
            if (child != null) {
                icons.add(child);
            }
        }
        if (mIsLandscape) {
            layout.setGridSize(1, count);
        } else {
            layout.setGridSize(count, 1);
        }
        // The icons get consecutive ranks, which closes gaps. Icons at ranks 0, 2 and 3 move to 0,
        // 1 and 2. Only their layout params change; the database is written by
        // updateDockLocationsInDatabase.
        for (int rank = 0; rank < icons.size(); rank++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icons.get(rank).getLayoutParams();
            lp.cellX = mLauncher.getHotseat().getCellXFromOrder(rank);
            lp.cellY = mLauncher.getHotseat().getCellYFromOrder(rank);
        }
    }

    /** Writes the dock icons' cells as they stand now. */
    public void updateDockLocationsInDatabase(HotseatCellLayout layout) {
        // Each tagged child's current cell is written with the layout's dock screen id. Run it
        // after removeCellToHotseat so the stored places match the new ranks.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getTag() instanceof ItemInfo) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                LauncherModel.moveItemInDatabase(getContext(), (ItemInfo) child.getTag(),
                        ItemInfo.CONTAINER_HOTSEAT, layout.mHotseatScreenId, lp.cellX, lp.cellY);
            }
        }
    }

    /** The sidebar shrinks the pages a little while it slides in. */
    public void setWorkspaceScale(float scale) {
        // Scaling is about the view's pivot, which is its centre unless a pivot is set.
        setScaleX(scale);
        setScaleY(scale);
    }

    public CellLayout insertNewWorkspaceScreen(long screenId) {
        CellLayout page = new CellLayout(getContext());
        // A long press on the new page goes to the launcher.
        page.setOnLongClickListener(mLauncher);
        DeviceProfile profile = mLauncher.getDeviceProfile();
        page.setPadding(profile.horizontalMarginPx, profile.verticalMarginPx, profile.horizontalMarginPx, profile.verticalMarginPx);
        // The page is placed before the first id that is equal or greater, which keeps
        // mScreenOrder sorted. Inserting 2 into [1, 3, 4] puts it at index 1, and the page view
        // goes to the same index.
        int index = 0;
        while (index < mScreenOrder.size() && mScreenOrder.get(index) < screenId) {
            index++;
        }
        mScreenOrder.add(index, screenId);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        int index = mScreenOrder.indexOf(screenId);
        // An unknown screen id gives null.
        return index < 0 ? null : (CellLayout) getPageAt(index);
    }

    public long getScreenIdForPageIndex(int index) {
        // Out-of-range indexes give -1. getIdForScreen also gives -1 for a layout that is not a
        // child page.
        return index >= 0 && index < mScreenOrder.size() ? mScreenOrder.get(index) : -1;
    }

    public long getIdForScreen(CellLayout layout) {
        return getScreenIdForPageIndex(indexOfChild(layout));
    }

    public CellLayout getParentCellLayoutForView(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof CellLayout ? (CellLayout) parent : null;
    }

    /**
     * Two fingers that turn by more than 45 degrees, pinch to under two thirds or over three halves
     * of their distance, or move up or down by an eighth of the height run what the settings store
     * for that gesture (Launcher.runGestureSetting). While the two-finger gestures are on, "13"
     * under "pref_guesture_two_fingers_up" opens the hidden apps.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only events with exactly two pointers count. On the lift event, the lifting finger is
        // still among the two pointers.
        if (ev.getPointerCount() == 2) {
            float y = (ev.getY(0) + ev.getY(1)) / 2;
            float span = (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
            // The angle of the line from the first finger to the second, in degrees between -180
            // and 180.
            double angle = Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                mTwoFingersDownY = y;
                mTwoFingersDownSpan = span;
                mTwoFingersDownAngle = angle;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // The difference is wrapped into -180 to 180. From 170 to -170 degrees gives (-340
                // + 540) % 360 - 180 = 20, a 20-degree turn, not -340.
                double turn = (angle - mTwoFingersDownAngle + 540) % 360 - 180;
                // The checks run in order, so a rotation wins over a pinch and a pinch over a
                // vertical move. A span falling from 300 to 180, below 200, is a pinch in. On a
                // 2000 px view, a vertical move needs more than 250 px, and a finger pair moving
                // up gives the up key.
                String key = Math.abs(turn) > 45 ? (turn > 0 ? "pref_guesture_two_fingers_rotate_cw" : "pref_guesture_two_fingers_rotate_ccw")
                        : span < mTwoFingersDownSpan * 2 / 3 ? "pref_guesture_pinch_in"
                        : span > mTwoFingersDownSpan * 3 / 2 ? "pref_guesture_pinch_out"
                        : Math.abs(mTwoFingersDownY - y) > getHeight() / 8f
                        ? (mTwoFingersDownY > y ? "pref_guesture_two_fingers_up" : "pref_guesture_two_fingers_down") : null;
                // The stored value is read from the default SharedPreferences under that gesture's
                // key. With no gesture matched, key is null and nothing runs.
                if (sTwoFingersUpDownOn && "pref_guesture_two_fingers_up".equals(key)
                        && "13".equals(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(key, null))) {
                    UnlockPatternActivity.openHiddenApps(mLauncher);
                } else if (key != null) {
                    mLauncher.runGestureSetting(key);
                }
            }
        }
        // The event is always passed on, so the pages still scroll and take taps during a gesture.
        return super.dispatchTouchEvent(ev);
    }

    /** Puts an item's view into its page, or into the dock, at the item's cell. */
    public void addInScreen(View child, ItemInfo info) {
        CellLayout layout;
        // Dock items go to the dock's current layout. A page item whose screen id is not known yet
        // creates that page in sorted order.
        if (info.container == ItemInfo.CONTAINER_HOTSEAT) {
            layout = mLauncher.getHotseat().getCurLayout();
        } else {
            layout = getScreenWithId(info.screenId);
            if (layout == null) {
                layout = insertNewWorkspaceScreen(info.screenId);
            }
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
        // The span comes from the item, so its cellX and cellY must already hold the new place.
        layout.addViewToCellLayout(child, -1, (int) info.id, lp, true);
    }
}
