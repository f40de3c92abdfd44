package com.welrovan.os14.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;
import com.welrovan.os14.slidingmenu.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen: the workspace's pages and the dock, with the sidebar behind them. On the first
 * start the terms screen covers it until the user accepts.
 */
public class Launcher extends BaseActivity implements ActivityContext, View.OnClickListener,
        View.OnLongClickListener, LauncherModel.Callbacks {
    private static final String TAG = "Launcher";
    private static final int EXIT_SPRING_LOADED_DELAY = 300;
    /** How long a dragged app may wait over an open folder before the folder closes. */
    private static final int FOLDER_CLOSE_DELAY = 600;

    /** A dock icon has swipe gestures set. */
    public static boolean isGuesturesDock;
    /** Some folder shows a cover instead of its apps. */
    public static boolean isGuesturesMakeCover;

    public EditModePagedView mEditModePagedView;
    public OverviewEditPanel mOverviewEditPanel;
    public ArrayList<AppInfo> mDrawerShowApps = new ArrayList<>();
    public boolean isAlreadyOpenLockDialog;
    private Folder mOpenFolder;
    private View mDeleteTarget;

    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    public View mLauncherView;
    public View mSidebarGuide;
    public IconCache mIconCache;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private Hotseat mHotseat;
    private LauncherModel mModel;
    private DeviceProfile mDeviceProfile;
    private final DragController mDragController = new DragController(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mIconCache = app.getIconCache();
        mDeviceProfile = app.getDynamicGrid().getDeviceProfile();
        mModel = app.getModel();
        mModel.initialize(this);

        mLauncherView = getLayoutInflater().inflate(R.layout.launcher, null);
        setContentView(mLauncherView);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mDeleteTarget = findViewById(R.id.delete_target);
        mWorkspace.setup(this);
        mWorkspace.setPageIndicator(findViewById(R.id.page_indicator));

        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(mModel.mPackageReceiver, packages);
        mModel.startLoader();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mModel.mPackageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mOpenFolder != null) {
            closeFolder();
        } else if (mWorkspace.mState == Workspace.State.OVERVIEW) {
            mWorkspace.exitOverviewMode();
        } else {
            super.onBackPressed();
        }
    }

    /** A long press picks up an item, or on an empty part of a page starts edit mode. */
    @Override
    public boolean onLongClick(View v) {
        if (mDragController.isDragging()) {
            return false;
        }
        if (mOpenFolder != null && v.getParent() == mOpenFolder.mContent) {
            mOpenFolder.startDrag(v);
        } else if (v.getTag() instanceof ItemInfo) {
            mWorkspace.startDrag(v);
        } else if (v instanceof CellLayout && mWorkspace.mState == Workspace.State.NORMAL) {
            mWorkspace.enterOverviewMode();
        } else {
            return false;
        }
        return true;
    }

    /** While an item is dragged the remove target shows over the pages. */
    public void enterSpringLoadedDragMode() {
        mDeleteTarget.setVisibility(View.VISIBLE);
    }

    public void exitSpringLoadedDragModeDelayed(boolean successfulDrop, boolean extendedDelay) {
        mDeleteTarget.setVisibility(View.GONE);
    }

    public boolean isOverDeleteTarget(int x, int y) {
        return mDeleteTarget.getVisibility() == View.VISIBLE && y < mDeleteTarget.getBottom()
                && x >= mDeleteTarget.getLeft() && x < mDeleteTarget.getRight();
    }

    public View createShortcut(ShortcutInfo info) {
        BubbleTextView icon = (BubbleTextView) getLayoutInflater().inflate(R.layout.app_icon, null);
        icon.applyFromShortcutInfo(info, mIconCache);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        return icon;
    }

    public FolderIcon createFolderIcon(FolderInfo info) {
        FolderIcon icon = FolderIcon.fromXml(this, info);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        return icon;
    }

    /**
     * An app dropped on another makes a folder in that cell holding both, the one that was there
     * first.
     */
    public FolderIcon addFolder(CellLayout layout, View target, ShortcutInfo dropped, long container, long screenId,
                                int[] cell) {
        ShortcutInfo first = (ShortcutInfo) target.getTag();
        FolderInfo folder = new FolderInfo();
        folder.title = getString(R.string.folder_title);
        LauncherModel.addItemToDatabase(this, folder, container, screenId, cell[0], cell[1]);
        synchronized (LauncherModel.sBgDataModel) {
            LauncherModel.sBgDataModel.workspaceItems.add(folder);
        }
        layout.removeView(target);
        FolderIcon icon = createFolderIcon(folder);
        mWorkspace.addInScreen(icon, folder);
        icon.addItem(first);
        icon.addItem(dropped);
        return icon;
    }

    public void openFolder(FolderIcon icon) {
        if (mOpenFolder != null) {
            closeFolder();
        }
        mOpenFolder = icon.getFolder();
        mOpenFolder.animateOpen();
    }

    public void closeFolder() {
        if (mOpenFolder != null) {
            mOpenFolder.close();
            mOpenFolder = null;
        }
    }

    public Folder getOpenFolder() {
        return mOpenFolder;
    }

    /** Posts the check that closes the open folder once an app dragged out of it is still in flight. */
    void closeFolderAfterDragOut() {
        mDragLayer.postDelayed(new Folder$12(this), FOLDER_CLOSE_DELAY);
    }

    @Override
    public void bindComponentsRemoved(HashSet<String> packageNames) {
        mWorkspace.removeItemsByPackageName(packageNames);
    }

    @Override
    public void bindItems(List<ItemInfo> items) {
        for (ItemInfo item : items) {
            if (item instanceof ShortcutInfo) {
                mWorkspace.addInScreen(createShortcut((ShortcutInfo) item), item);
            } else if (item instanceof FolderInfo) {
                mWorkspace.addInScreen(createFolderIcon((FolderInfo) item), item);
            }
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (tag instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) tag).intent;
            if (getPackageManager().resolveActivity(intent, 0) == null) {
                showChooseAppsDialog(v);
            } else {
                startActivitySafely(v, intent, tag);
            }
        }
    }

    /** An icon whose app can't be started asks which app to open instead. */
    void showChooseAppsDialog(View v) {
        ChooseAppsLayout dialog = (ChooseAppsLayout) getLayoutInflater().inflate(R.layout.choose_apps_layout, mDragLayer, false);
        ArrayList<AppInfo> apps;
        synchronized (mModel.mBgAllAppsList) {
            apps = new ArrayList<>(mModel.mBgAllAppsList);
        }
        dialog.setApps(apps, new Launcher$26(this, apps, dialog, v));
        mDragLayer.addView(dialog);
    }

    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
            return false;
        }
    }

    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    /** The blurred wallpaper under a layer of the given colour. */
    public Bitmap getLauncherBlur(int color) {
        Bitmap bitmap = mBlurWallpaperProvider.mBlurWallpaperBitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(bitmap).drawColor(color);
        return bitmap;
    }

    /**
     * The home screen as it is drawn now, blurred by drawing it small and scaling it back up, under
     * a layer of the given colour. Used where a live wallpaper gives no bitmap to blur.
     */
    public Bitmap getDragLayerBlur(int color, boolean scaleBack) {
        int width = Math.max(1, mDragLayer.getWidth() / 8);
        int height = Math.max(1, mDragLayer.getHeight() / 8);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1 / 8f, 1 / 8f);
        mDragLayer.draw(canvas);
        canvas.setMatrix(null);
        canvas.drawColor(color);
        return scaleBack ? Bitmap.createScaledBitmap(small, mDragLayer.getWidth(), mDragLayer.getHeight(), true) : small;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    @Override
    public DragController getDragController() {
        return mDragController;
    }

    @Override
    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    @Override
    public Workspace getWorkspace() {
        return mWorkspace;
    }
}
