package com.welrovan.os14.launcher;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.BaseActivity;

import defaultlauncher.DefaultLauncherChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the workspace's pages and the dock, with the sidebar behind them. On the first
 * start the terms screen covers it until the user accepts.
 */
public class Launcher extends BaseActivity implements ActivityContext, View.OnClickListener, LauncherModel.Callbacks {
    private static final String TAG = "Launcher";

    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    public View mLauncherView;
    public View mSidebarGuide;
    public IconCache mIconCache;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private Hotseat mHotseat;
    private LauncherModel mModel;
    private DeviceProfile mDeviceProfile;
    private final DragController mDragController = new DragController();
    /** A theme was applied in the store (<package>.ACTION_APPLY_THEME): the icons take it. */
    private final BroadcastReceiver mThemeApplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SettingData.setThemeFileName(context, intent.getStringExtra("EXTRA_THEME_FILE_NAME"));
            SettingData.setThemePackageName(context, intent.getStringExtra("EXTRA_THEME_PKG"));
            mIconCache.updateTheme();
            for (int i = 0; i < mWorkspace.getChildCount(); i++) {
                updateIcons((CellLayout) mWorkspace.getChildAt(i));
            }
            updateIcons(mHotseat.getCurLayout());
        }
    };

    private void updateIcons(CellLayout layout) {
        for (int x = 0; x < layout.mCountX; x++) {
            for (int y = 0; y < layout.mCountY; y++) {
                View child = layout.getChildAt(x, y);
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    info.updateIcon(mIconCache);
                    ((BubbleTextView) child).applyFromShortcutInfo(info, mIconCache);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mThemeApplyReceiver);
        super.onDestroy();
    }

    public static void handleDialogConfirm(Launcher launcher, DialogInterface dialog) {
        dialog.dismiss();
    }

    /** Offers to make this launcher the default home app. */
    public void showDefaultLauncherDialog(Launcher launcher) {
        new AlertDialog.Builder(launcher).setMessage(R.string.dialog_set_default_tip)
                .setPositiveButton(R.string.ok, (dialog, which) -> DefaultLauncherChecker.requestDefaultLauncher(launcher, 123))
                .setNegativeButton(R.string.cancel, null).show();
    }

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
        mWorkspace.setup(this);
        mWorkspace.setPageIndicator(findViewById(R.id.page_indicator));

        mModel.startLoader();
        registerReceiver(mThemeApplyReceiver, new IntentFilter(getPackageName() + ".ACTION_APPLY_THEME"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        applySettings();
    }

    /** Shows the sizes and margins that the launcher's settings store on the pages and the dock. */
    void applySettings() {
        mDeviceProfile.loadSettings(this);
        int h = mDeviceProfile.horizontalMarginPx;
        int v = mDeviceProfile.verticalMarginPx;
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            applySettings((CellLayout) mWorkspace.getChildAt(i));
            mWorkspace.getChildAt(i).setPadding(h, v, h, v);
        }
        applySettings(mHotseat.getCurLayout());
    }

    private void applySettings(CellLayout layout) {
        for (int x = 0; x < layout.mCountX; x++) {
            for (int y = 0; y < layout.mCountY; y++) {
                View child = layout.getChildAt(x, y);
                if (child instanceof BubbleTextView) {
                    ((BubbleTextView) child).applyProfile();
                }
            }
        }
    }

    @Override
    public void bindItems(List<ItemInfo> items) {
        for (ItemInfo item : items) {
            if (item instanceof ShortcutInfo) {
                BubbleTextView icon = (BubbleTextView) getLayoutInflater().inflate(R.layout.app_icon, null);
                icon.applyFromShortcutInfo((ShortcutInfo) item, mIconCache);
                icon.setOnClickListener(this);
                mWorkspace.addInScreen(icon, item);
            }
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            startActivitySafely(v, ((ShortcutInfo) tag).intent, tag);
        }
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
