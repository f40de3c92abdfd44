package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.alive.AliveJobService;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.guide.HomePageGestureGuide;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.welrovan.os14.slidingmenu.BaseActivity;

import defaultlauncher.DefaultLauncherChecker;

import java.util.ArrayList;
import java.util.List;

import util.DeviceUtils;

/**
 * The home screen: the workspace's pages and the dock, with the sidebar behind them. On the first
 * start the terms screen covers it until the user accepts.
 */
public class Launcher extends BaseActivity implements ActivityContext, View.OnClickListener, LauncherModel.Callbacks {
    private static final String TAG = "Launcher";

    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    public ViewGroup mLauncherView;
    public View mSidebarGuide;
    public IconCache mIconCache;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private Hotseat mHotseat;
    private LauncherModel mModel;
    private DeviceProfile mDeviceProfile;
    private final DragController mDragController = new DragController();
    /** When the home screen was last left, in the default preferences; keep-alive reads it. */
    public static final String PREF_LAUNCHER_STOP_TIMES = "pref_launcher_stop_times";
    public static BitmapDrawable sBackgroundIconBelow;

    @Override
    protected void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong(PREF_LAUNCHER_STOP_TIMES, System.currentTimeMillis()).apply();
    }

    /** Covers the home screen with the gesture guide; a tap closes it, then onClose runs. */
    public void showHomePageGestureGuide(Runnable onClose) {
        HomePageGestureGuide guide = new HomePageGestureGuide(this, null);
        guide.setOnCloseListener(new Launcher$50(this, guide, onClose));
        mLauncherView.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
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

    // The app drawer: it opens from the all-apps button (a circle reveal from the button) or a swipe
    // up on the home screen, and closes with back or a swipe down from the top of its list.
    public static boolean DRAWER_NIGHT_MODE;
    /** The drawer opening now spreads in a circle from the all-apps button. */
    public static boolean isCircle;
    private static final int DRAWER_DURATION = 300;
    public AppsCustomizeTabHost mAppsCustomizeTabHost;
    public AppsCustomizePagedView mAppsCustomizeContent;
    public AnimatorSet mStateAnimation;
    public SearchDropTargetBar mSearchDropTargetBar;
    private View mAllAppsButton;
    private boolean mDrawerOpen;
    private GestureDetector mSwipeDetector;

    private static final String STATE_DRAWER_OPEN = "launcher.drawer_open";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_DRAWER_OPEN, mDrawerOpen);
    }

    private void setupDrawer() {
        getLayoutInflater().inflate(R.layout.apps_customize_pane, mDragLayer);
        mAppsCustomizeTabHost = findViewById(R.id.apps_customize_pane);
        mAppsCustomizeContent = mAppsCustomizeTabHost.mAppsCustomizePane;
        mAppsCustomizeTabHost.setup(this);
        mAllAppsButton = findViewById(R.id.all_apps_button);
        mAllAppsButton.setOnClickListener(v -> showAllApps(true, true));
        mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) < 2 * Math.abs(velocityX)) {
                    return false;
                }
                if (velocityY < 0 && !mDrawerOpen && !getSlidingMenu().isMenuShowing()) {
                    showAllApps(true, false);
                } else if (velocityY > 0 && mDrawerOpen && !mAppsCustomizeContent.canScrollUp()) {
                    showWorkspace(true, null);
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeDetector != null) {
            mSwipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerOpen) {
            showWorkspace(true, null);
        } else {
            super.onBackPressed();
        }
    }

    public boolean isAllAppsVisible() {
        return mDrawerOpen;
    }

    /** Opens the drawer; reveal spreads it in a circle from the all-apps button. */
    public void showAllApps(boolean animated, boolean reveal) {
        if (mDrawerOpen) {
            return;
        }
        mDrawerOpen = true;
        isCircle = reveal;
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        Workspace fromView = mWorkspace;
        AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        ValueAnimator step = LauncherAnimUtils.ofFloat(0f, 1f);
        step.addUpdateListener(new Launcher$73(this, fromView, toView));
        if (!animated) {
            step.setDuration(0);
            stateAnimation.play(step);
            stateAnimation.addListener(new Launcher$74(this, toView, fromView, false));
            toView.post(new Launcher$75(this, stateAnimation, fromView, false, toView));
            return;
        }
        step.setDuration(DRAWER_DURATION);
        toView.setVisibility(View.VISIBLE);
        dispatchOnLauncherTransitionStep(toView, 0f);
        if (isCircle) {
            int[] button = new int[2];
            int[] drawer = new int[2];
            mAllAppsButton.getLocationInWindow(button);
            toView.getLocationInWindow(drawer);
            int x = button[0] - drawer[0] + mAllAppsButton.getWidth() / 2;
            int y = button[1] - drawer[1] + mAllAppsButton.getHeight() / 2;
            Animator circle = toView.createRevealAnimator(x, y);
            circle.setDuration(DRAWER_DURATION);
            toView.mRevealView.setVisibility(View.VISIBLE);
            toView.mRevealView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            stateAnimation.playTogether(step, circle);
            stateAnimation.addListener(new Launcher$71(this, fromView, toView, toView.mContent.getBackground(),
                    toView.mRevealView, mAppsCustomizeContent.getPageAt(mAppsCustomizeContent.mCurrentPage),
                    (LinearLayout) toView.mContent, mAppsCustomizeContent));
        } else {
            stateAnimation.play(step);
            stateAnimation.addListener(new Launcher$68(this, fromView, toView));
        }
        toView.post(new Launcher$69(this, stateAnimation, fromView, toView));
    }

    /** Closes the drawer, then runs onComplete. */
    public void showWorkspace(boolean animated, Runnable onComplete) {
        if (!mDrawerOpen) {
            return;
        }
        mDrawerOpen = false;
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        AppsCustomizeTabHost fromView = mAppsCustomizeTabHost;
        Workspace toView = mWorkspace;
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        ValueAnimator step = LauncherAnimUtils.ofFloat(1f, 0f);
        step.setDuration(animated ? DRAWER_DURATION : 0);
        step.addUpdateListener(new Launcher$73(this, toView, fromView));
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(step);
        stateAnimation.addListener(new Launcher$70(this, fromView, toView, onComplete));
        dispatchOnLauncherTransitionStart(fromView, animated, true);
        dispatchOnLauncherTransitionStart(toView, animated, true);
        if (animated) {
            stateAnimation.playTogether(animators);
            fromView.post(new Launcher$72(this, stateAnimation));
        } else {
            new Launcher$100(stateAnimation, animators).run();
        }
    }

    /** The views of the home screen that the drawer covers. */
    private View[] homeViews() {
        return new View[]{mWorkspace, mHotseat, findViewById(R.id.page_indicator), mAllAppsButton};
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v == mWorkspace) {
            for (View home : homeViews()) {
                home.setVisibility(View.VISIBLE);
            }
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /** One step of the drawer's progress t, from 0 (home screen) to 1 (drawer). */
    void dispatchOnLauncherTransitionStep(View v, float t) {
        if (v == mWorkspace) {
            for (View home : homeViews()) {
                home.setAlpha(1 - t);
            }
        } else {
            v.setAlpha(t);
            v.setTranslationY((1 - t) * v.getHeight() / 8f);
        }
    }

    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        dispatchOnLauncherTransitionStep(v, toWorkspace ? 0f : 1f);
        if (v == mWorkspace) {
            for (View home : homeViews()) {
                home.setVisibility(toWorkspace ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /** After the drawer closed: the home screen takes the focus, and the drawer opens next at its first page. */
    void onDrawerClosed() {
        mWorkspace.requestFocus();
        mAppsCustomizeContent.mCurrentPage = 0;
    }

    /** Hands the voice search on to the app that answers it. */
    public void startVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(null, intent, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mIconCache = app.getIconCache();
        mDeviceProfile = app.getDynamicGrid().getDeviceProfile();
        mModel = app.getModel();
        mModel.initialize(this);

        mLauncherView = (ViewGroup) getLayoutInflater().inflate(R.layout.launcher, null);
        setContentView(mLauncherView);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mWorkspace.setup(this);
        mWorkspace.setPageIndicator(findViewById(R.id.page_indicator));
        setupDrawer();
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_DRAWER_OPEN)) {
            // Recreated from the drawer (after a new drawer background): it shows again at once.
            showAllApps(false, false);
        }

        LauncherLoadingTermsView terms = findViewById(R.id.launcher_loading_terms);
        if (SettingData.getIsFirstRunWelcome(this)) {
            terms.setLauncher(this);
            terms.setBrother(mDragLayer);
            terms.setSlidingMenuView(getSlidingMenu());
            getSlidingMenu().setSlidingEnabled(false);
        } else {
            terms.setVisibility(View.GONE);
        }

        mModel.startLoader();

        mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(this);
        mBlurWallpaperProvider.updateAsync();
        AliveJobService.startUploadService(this);
        if (SettingData.getIsShowHomeGestureGuide(this)) {
            showHomePageGestureGuide(() -> SettingData.setIsShowHomeGestureGuide(this, false));
        }
        if (SettingData.getLauncherControlCenterEnable(this) && DeviceUtils.canDrawOverlays(this)) {
            startService(new Intent(this, OverlayService.class));
        }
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
        mAppsCustomizeContent.setApps(apps);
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
        Bitmap blur = mBlurWallpaperProvider.mBlurWallpaperBitmap;
        // Until the first blur is ready, the colour layer alone stands for it.
        Bitmap bitmap = blur != null ? blur.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(Math.max(1, mDragLayer.getWidth()), Math.max(1, mDragLayer.getHeight()), Bitmap.Config.ARGB_8888);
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
