/*
 * Shows a FolderInfo's apps on a CellLayout grid and animates between the folder and its
 * FolderIcon. fromXml inflates the view, and bind fills the grid from the info and registers the
 * folder as its listener; after that, onAdd and onRemove add or remove single cell views.
 * animateOpen attaches the folder to the drag layer, hides the icon and animates a copy of the
 * icon's preview, while close detaches both and shows the icon again. As a DragSource it starts
 * drags of its apps, and after a drop it forgets an app that moved elsewhere and deletes the
 * folder once it is empty.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An open folder: its title and its apps on a grid, over the home screen. It grows out of its
 * FolderIcon; an app dragged out of it closes it.
 */
public class Folder extends LinearLayout implements DragSource, FolderInfo.FolderListener {
    public static final boolean IS_S10_FOLDER = Utilities.IS_S10_LAUNCHER;
    public static final boolean IS_IOS_FOLDER = Utilities.IS_IOS_LAUNCHER;
    private static final int OPEN_DURATION = 300;

    /** Orders items as they are read: by row, then by column, on a grid numCols wide. */
    public static class GridComparator implements Comparator<ItemInfo> {
        private final int mNumCols;

        public GridComparator(int numCols) {
            mNumCols = numCols;
        }

        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            // Each cell maps to cellY times the column count plus cellX. With 4 columns, (1,2)
            // gives 9 and sorts after (3,1), which gives 7.
            return Integer.compare(lhs.cellY * mNumCols + lhs.cellX, rhs.cellY * mNumCols + rhs.cellX);
        }
    }

    /**
     * Taken from the context at construction and cast to Launcher wherever a Launcher-only call is
     * made.
     */
    public ActivityContext mLauncher;
    public FolderInfo mInfo;
    public FolderIcon mFolderIcon;
    public CellLayout mContent;
    /**
     * Set on every add or remove; only getItemsInReadingOrder clears it.
     */
    public boolean mItemsInvalidated;
    /** The folder icon's picture that shrinks away while the folder grows. */
    public ImageView mPreviewImageView;
    public Interpolator mInterpolator = new DecelerateInterpolator(1.5f);
    public Interpolator mInterpolator2 = new OvershootInterpolator(1.2f);
    /**
     * Start scale and offset for the folder, set by animateOpen; the pEnd values are the targets
     * for the preview image.
     */
    public float startScaleX;
    public float startScaleY;
    public float startTranslationX;
    public float startTranslationY;
    public float pEndScaleX;
    public float pEndScaleY;
    public float pEndTranslationX;
    public float pEndTranslationY;
    /** An App Library folder tells its outer folder when its order changes. */
    public boolean isOSAppLibraryFolder;
    public Object updateAppLibraryFolderListener;
    private SimpleSpinner mFolderName;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    /**
     * Inflated with no parent, so nothing shows until animateOpen adds the folder to the drag
     * layer.
     */
    static Folder fromXml(Launcher launcher) {
        return (Folder) launcher.getLayoutInflater().inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.folder_content);
        mFolderName = findViewById(R.id.folder_name);
    }

    void bind(FolderInfo info, FolderIcon icon) {
        mInfo = info;
        mFolderIcon = icon;
        // The spinner shows the title, and its drop-down lists the folder_menu strings, each with
        // its array index as its id.
        mFolderName.setText(info.title);
        String[] actions = getResources().getStringArray(R.array.folder_menu);
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        for (int i = 0; i < actions.length; i++) {
            items.add(new SimpleDropDownAdapter.DropDownItem(i, actions[i]));
        }
        mFolderName.setDropDownItems(items);
        mFolderName.setOnDropDownListener(new FolderMenuDropDownListener(this));
        mFolderName.setOnClickListener(v -> mFolderName.toggleDropDownList(mFolderName));
        // The grid is sized before the items are added, and the listener is registered only after
        // the present contents are in.
        applyGrid();
        for (ShortcutInfo item : info.contents) {
            onAdd(item);
        }
        info.addListener(this);
    }

    @Override
    public void onAdd(ShortcutInfo item) {
        // Rows grow to fit the item while the columns stay the same: in a 3-row grid, an item at
        // cellY 4 makes the grid 5 rows tall.
        if (item.cellY >= mContent.mCountY) {
            mContent.setGridSize(mContent.mCountX, item.cellY + 1);
        }
        View view = ((Launcher) mLauncher).createShortcut(item);
        mContent.addViewToCellLayout(view, -1, (int) item.id,
                new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1), true);
        mItemsInvalidated = true;
    }

    @Override
    public void onRemove(ShortcutInfo item, boolean animate) {
        // Matches by identity on each view's tag and removes only the first match. With no match,
        // nothing is removed, but the flag is still set.
        for (int i = 0; i < mContent.getChildCount(); i++) {
            if (mContent.getChildAt(i).getTag() == item) {
                mContent.removeViewAt(i);
                break;
            }
        }
        mItemsInvalidated = true;
    }

    /** The folder grid that the settings store: its columns, and at least its rows. */
    private void applyGrid() {
        // Rows are the profile count or the lowest item's row plus one, whichever is larger: 3
        // profile rows and an item at cellY 5 give 6 rows.
        DeviceProfile profile = mLauncher.getDeviceProfile();
        int rows = profile.folderNumRows;
        for (ShortcutInfo item : mInfo.contents) {
            rows = Math.max(rows, item.cellY + 1);
        }
        mContent.setGridSize(profile.folderNumColumns, rows);
        // Every child must be a BubbleTextView, or this cast throws.
        for (int i = 0; i < mContent.getShortcutsAndWidgets().getChildCount(); i++) {
            ((BubbleTextView) mContent.getShortcutsAndWidgets().getChildAt(i)).applyProfile();
        }
    }

    /** The folder grows out of its icon, as the icon's picture fades into it. */
    void animateOpen() {
        // The folder must have no parent here, because addView throws for a view that is already
        // attached; close detaches it.
        applyGrid();
        DragLayer dragLayer = mLauncher.getDragLayer();
        setBackgroundColor(SettingData.getFolderBackgroundColor(getContext()));
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        dragLayer.addView(this, lp);

        int[] iconLoc = new int[2];
        dragLayer.getLocationInDragLayer(mFolderIcon, iconLoc);
        float iconCenterX = iconLoc[0] + mFolderIcon.getWidth() / 2f;
        float iconCenterY = iconLoc[1] + mFolderIcon.getHeight() / 2f;
        int width = dragLayer.getWidth();
        int height = dragLayer.getHeight();
        // An icon 200 px wide in a 1000 px layer gives 0.2. A zero-width layer keeps 1 to avoid
        // dividing by zero, and Y reuses X to keep the aspect.
        startScaleX = width == 0 ? 1 : (float) mFolderIcon.getWidth() / width;
        startScaleY = startScaleX;
        // Offset from the layer's center to the icon's center: an icon centered at x 150 in that
        // layer gives -350.
        startTranslationX = iconCenterX - width / 2f;
        startTranslationY = iconCenterY - height / 2f;

        mPreviewImageView = new ImageView(getContext());
        mPreviewImageView.setImageBitmap(mFolderIcon.getPreview());
        DragLayer.LayoutParams previewLp = new DragLayer.LayoutParams(mFolderIcon.getWidth(), mFolderIcon.getHeight());
        previewLp.customPosition = true;
        dragLayer.addView(mPreviewImageView, previewLp);
        mPreviewImageView.setTranslationX(iconLoc[0]);
        mPreviewImageView.setTranslationY(iconLoc[1]);
        // The inverse factor, 1000 / 200 = 5, with Math.max guarding a zero-width icon. The end
        // offsets are the start offsets negated, 350 in the example.
        pEndScaleX = width == 0 ? 1 : (float) width / Math.max(1, mFolderIcon.getWidth());
        pEndScaleY = pEndScaleX;
        pEndTranslationX = width / 2f - iconCenterX;
        pEndTranslationY = height / 2f - iconCenterY;
        mFolderIcon.setVisibility(INVISIBLE);

        ValueAnimator animator = LauncherAnimUtils.ofFloat(0f, 1f);
        animator.setDuration(OPEN_DURATION);
        animator.addUpdateListener(IS_IOS_FOLDER ? new IOSFolderOpenUpdateListener(this) : new FolderOpenUpdateListener(this));
        animator.addListener(new FolderOpenAnimatorListener(this));
        animator.start();
    }

    void close() {
        // Each removal checks for a parent first, so close works even if animateOpen never ran,
        // but mFolderIcon must already be bound.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mPreviewImageView != null && mPreviewImageView.getParent() != null) {
            ((ViewGroup) mPreviewImageView.getParent()).removeView(mPreviewImageView);
        }
        mFolderIcon.setVisibility(VISIBLE);
        // The menu may have changed the cover or the colours.
        mFolderIcon.updatePreview();
    }

    /** An app lifted out of the folder; if the drag goes on, the folder closes under it. */
    void startDrag(View v) {
        mLauncher.getDragController().startDrag(v, this, v.getTag());
        ((Launcher) mLauncher).closeFolderAfterDragOut();
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
        // d.dragInfo must be a ShortcutInfo, or this cast throws. Spring-loaded mode is left
        // whether or not the drop succeeded.
        ShortcutInfo item = (ShortcutInfo) d.dragInfo;
        ((Launcher) mLauncher).exitSpringLoadedDragModeDelayed(success, false);
        // An item counts as gone only on success with a container other than this folder. A folder
        // left empty loses its workspace view and is deleted from the database.
        if (success && item.container != mInfo.id) {
            mInfo.remove(item, false);
            if (mInfo.contents.isEmpty()) {
                Workspace workspace = mLauncher.getWorkspace();
                workspace.removeWorkspaceItem(workspace.getViewForTag(mInfo));
                LauncherModel.deleteItemFromDatabase(getContext(), mInfo);
            }
        } else {
            for (int i = 0; i < mContent.getChildCount(); i++) {
                mContent.getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    /** Moves the items to the first places in reading order, keeping their order. */
    public void placeInReadingOrder(ArrayList<ShortcutInfo> items) {
        // Sorts by old cell using the current column count, then repacks the items densely: with 3
        // columns, the item at index 4 lands at (1,1). Zero columns with a non-empty list throws
        // ArithmeticException.
        int columns = mContent.mCountX;
        Collections.sort(items, new GridComparator(columns));
        for (int i = 0; i < items.size(); i++) {
            items.get(i).cellX = i % columns;
            items.get(i).cellY = i / columns;
        }
    }

    /**
     * Makes one database move per content item, with this folder as container and screen 0,
     * storing cells that placeInReadingOrder may have changed.
     */
    public void updateItemLocationsInDatabaseBatch() {
        for (ShortcutInfo item : mInfo.contents) {
            LauncherModel.moveItemInDatabase(getContext(), item, mInfo.id, 0, item.cellX, item.cellY);
        }
    }

    /** The app views as they are read: by row, then by column. */
    public ArrayList<View> getItemsInReadingOrder() {
        // Builds a new list on each call; a view found at more than one cell is added once, at the
        // first cell scanned.
        ArrayList<View> views = new ArrayList<>();
        for (int y = 0; y < mContent.mCountY; y++) {
            for (int x = 0; x < mContent.mCountX; x++) {
                View child = mContent.getChildAt(x, y);
                if (child != null && !views.contains(child)) {
                    views.add(child);
                }
            }
        }
        // Marks the returned order as current until the next add or remove.
        mItemsInvalidated = false;
        return views;
    }
}
