/*
 * Runs the home-screen activity. onCreate wires up the workspace, dock, drawer, status bar and
 * widget host, starts the model's loader, and registers receivers for package removal, theme
 * changes, badge counts and the launcher's own widgets; onDestroy unregisters them. The model
 * calls back through bindItems and bindAllApplications, which turn stored items into icon, folder
 * and widget views on the workspace. Every touch passes through a gesture detector that opens or
 * closes the drawer or runs a gesture set in the preferences. Widgets and shortcuts are added in
 * two steps: mPendingAddInfo holds the target cell until a system screen answers in
 * onActivityResult. Back closes, in this order, the drawer, an open folder, the widget list and
 * edit mode.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.search.SearchActivity;
import com.welrovan.toolboxlib.ToolboxActivity;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.alive.AliveJobService;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.guide.HomePageGestureGuide;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.notificationbadge.StatusBarView;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeDataProvider;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.BaseActivity;

import listener.DefaultLauncherDialogListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import util.DeviceUtils;

/**
 * The home screen: the workspace's pages and the dock, with the sidebar behind them. On the first
 * start the terms screen covers it until the user accepts.
 */
public class Launcher extends BaseActivity implements ActivityContext, View.OnClickListener,
        View.OnLongClickListener, LauncherModel.Callbacks {
    private static final String TAG = "Launcher";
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
    public DockGesturesInfo dockGesturesInfo;
    /** A home-screen item made from the action chooser runs this launcher action when tapped. */
    static final String ACTION_GESTURE = "com.welrovan.os14.launcher.GESTURE_ACTION";
    static final String EXTRA_GESTURE_ACTION = "gesture_action";
    static final int REQUEST_DOCK_SWIPE_UP = 3;
    static final int REQUEST_DOCK_SWIPE_DOWN = 4;
    /**
     * At most one folder is open. openFolder closes the current one before setting this, and
     * closeFolder clears it. onBackPressed and onLongClick decide by it.
     */
    private Folder mOpenFolder;
    private View mDeleteTarget;
    /** Shown in edit mode: sorts the pages' apps into folders. */
    private View mClassifyButton;
    /** Shown in edit mode beside it: opens the launcher's settings. */
    private View mSettingsButton;

    /**
     * Widget ids from allocateAppWidgetId belong to the AppWidgetHost of this id, which onCreate
     * starts and onDestroy stops.
     */
    static final int APPWIDGET_HOST_ID = 1024;
    /**
     * onActivityResult tells requests apart by these codes, together with REQUEST_DOCK_SWIPE_UP,
     * REQUEST_DOCK_SWIPE_DOWN and SelectAppsActivity's code.
     */
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_BIND_APPWIDGET = 11;
    static final int REQUEST_TOOLBOX = 12;
    /** Where the next widget or shortcut goes, and its size, until its setup answers. */
    public final ItemInfo mPendingAddInfo = new ItemInfo();
    /**
     * The provider of the widget being added. addBoundAppWidget reads its configure field to
     * decide whether a setup screen opens first.
     */
    public AppWidgetProviderInfo mPendingAddWidgetInfo;
    private AppWidgetHost mAppWidgetHost;
    private View mWidgetsView;

    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    public ViewGroup mLauncherView;
    public View mSidebarGuide;
    public IconCache mIconCache;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private Hotseat mHotseat;
    private LauncherModel mModel;
    /**
     * Components started through startActivitySafely, newest first. Each appears once, because a
     * restart removes the old entry before adding at index 0.
     */
    private final ArrayList<ComponentName> mRecentApps = new ArrayList<>();
    /** The store's suggestions that the toolbox shows, filled by SuggestionLoaderRunnable. */
    public ArrayList<model.ThemeInfo> suggestThemeDataBeans = new ArrayList<>();
    public ArrayList<bean.WallpaperBean> suggestWallpaperBeans = new ArrayList<>();
    private DeviceProfile mDeviceProfile;
    private final DragController mDragController = new DragController(this);
    /** When the home screen was last left, in the default preferences; keep-alive reads it. */
    public static final String PREF_LAUNCHER_STOP_TIMES = "pref_launcher_stop_times";
    public static BitmapDrawable sBackgroundIconBelow;
    /** The status bar shows the icons of the apps with notifications (pref_desktop_show_notification). */
    public boolean isShowNotification;
    public StatusBarView mStatusBar;
    /** 3001: an app's icon joins the status bar's strip (arg1 -1, obj its bitmap) or leaves it (arg1 its place). */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 3001 && mStatusBar != null) {
            if (msg.arg1 == -1) {
                mStatusBar.addNotificationCloneBitmap((Bitmap) msg.obj);
            } else {
                mStatusBar.removeNotificationCloneBitmap(msg.arg1);
            }
        }
        return true;
    });
    private final BadgeDataProvider mBadgeDataProvider = new BadgeDataProvider();

    public BadgeDataProvider getBadgeDataProvider() {
        return mBadgeDataProvider;
    }

    /** Icons and folders made after the counts came show them too. */
    void reapplyBadges() {
        // The first pass reapplies badges to icons whose PackageKey has a stored count and records
        // their containers in folderIds. The second pass reads those ids to rebuild folder badges,
        // so the two passes must run in this order. One scratch PackageKey serves the whole first
        // pass.
        HashSet<Long> folderIds = new HashSet<>();
        mWorkspace.mapOverItems(true, new IconBadgeReapplyOperator(new PackageKey(null), mBadgeDataProvider.getPackageKeys(), folderIds));
        mWorkspace.mapOverItems(false, new FolderBadgeRebuildOperator(mWorkspace, folderIds));
    }

    /** The notification listener counted an app's notifications: its icons show the new count. */
    private final BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first field that GestureActionUtil.initStringData splits from flag keys the
            // stored count. A missing count extra reads as 0.
            String flag = intent.getStringExtra(ShowBadgeListenerService.EXTRA_FLAG);
            int count = intent.getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, 0);
            // Kept for the icons that are not bound yet; those on the screens take it now.
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(count);
            mBadgeDataProvider.putBadgeInfo(new PackageKey(GestureActionUtil.initStringData(flag)[0]), badgeInfo);
            // The receiver was registered without a handler, so this runs on the main thread and
            // can update the icons on screen directly.
            new BadgeCountApplyRunnable(Launcher.this, flag, count).run();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // apply writes in the background, so leaving the home screen does not wait on disk.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong(PREF_LAUNCHER_STOP_TIMES, System.currentTimeMillis()).apply();
    }

    /** Covers the home screen with the gesture guide; a tap closes it, then onClose runs. */
    public void showHomePageGestureGuide(Runnable onClose) {
        HomePageGestureGuide guide = new HomePageGestureGuide(this, null);
        guide.setOnCloseListener(new GestureGuideCloseListener(this, guide, onClose));
        // Added last to the root view at full size, so the guide draws over everything until its
        // close listener removes it.
        mLauncherView.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Guest mode: the apps set for it stay out of the hidden-apps grid too. */
    public static boolean isGuestMode;
    /** 1: the hidden-apps grid closes with its scale-and-fade animation. */
    public static int appOpenAnimationStyle;
    /** The hidden apps of the last load; when they change the launcher loads again. */
    private String mHideAppsJson;

    /** Opens the app, unless guest mode hides it; true when it stays locked. */
    public static boolean isAppLock(Context context, ComponentName cn) {
        // A guest-hidden app is neither opened nor reported as a failure. Otherwise the app is
        // started by package and class, and false is returned whether or not that start worked.
        if (isGuestMode && AppUtil.getComponentNameList(SettingData.getCommonSetHiddenAppsForGuestMode(context)).contains(cn)) {
            return true;
        }
        AppUtil.openPackageAndClassname(context, cn.getPackageName(), cn.getClassName());
        return false;
    }

    public static final String ACTION_ADD_KK_WIDGET = "com.welrovan.os14.launcher.ACTION_ADD_KK_WIDGET";

    /** The free-style widget that the app picker answers to. */
    public widget.WidgetView freeStyleWidgetView;

    /** The boost widget's last result, shown over the drag layer. */
    public View mPopupBoostView;

    /**
     * A widget's setup answered (ACTION_ADD_KK_WIDGET), or a search widget is asked for: the held
     * widget goes to its place, its settings kept under the extra appWidgetId. A search widget
     * without a style first gets its style picked.
     */
    private final BroadcastReceiver mKKWidgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing. That value then keys both the search style lookup and
            // the widget's stored settings.
            int configId = intent.getIntExtra("appWidgetId", -1);
            // A search-widget request whose config id has no style yet goes to the style picker
            // with the same extras and stops here. Once a style exists, the same broadcast goes on
            // to place the widget.
            if ("action_create_search_widget_view".equals(intent.getAction())
                    && new searchdata.SearchStyleStore(context).getStyle(configId) == null) {
                startActivity(new Intent(Launcher.this, com.welrovan.os14.widget.search.SelectSearchStyleActivity.class)
                        .putExtras(intent));
                return;
            }
            // The pending widget is taken and cleared before placing, so a repeated broadcast
            // finds null and places nothing.
            PendingAddKKWidgetInfo pending = mWorkspace.mPendingAddKKWidgetInfo;
            if (pending != null) {
                mWorkspace.mPendingAddKKWidgetInfo = null;
                // The widget's intent is replaced by one that carries only the config id, which
                // createKKWidgetView reads back.
                pending.widgetInfo.intent = new Intent().putExtra("appWidgetId", configId);
                Workspace.addKKWidget(mWorkspace, pending.widgetInfo, pending, mWorkspace.mTargetCell);
            }
        }
    };

    /** A theme was applied in the store (<package>.ACTION_APPLY_THEME): the icons take it. */
    private final BroadcastReceiver mThemeApplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra is saved only when present, so a broadcast with just one leaves the other
            // setting as it was. The icons update in every case.
            if (intent.hasExtra("EXTRA_THEME_FILE_NAME")) {
                SettingData.setThemeFileName(context, intent.getStringExtra("EXTRA_THEME_FILE_NAME"));
            }
            if (intent.hasExtra("EXTRA_THEME_PKG")) {
                SettingData.setThemePackageName(context, intent.getStringExtra("EXTRA_THEME_PKG"));
            }
            updateIcons();
        }
    };

    /** The icons of the pages and the dock take the applied theme and icon style. */
    private void updateIcons() {
        // updateTheme rebuilds the theme and clears the icon cache, so icons requested afterwards
        // are drawn again in the new theme and style.
        mIconCache.updateTheme();
        // Only the pages and the dock's current layout are walked here.
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            updateIcons((CellLayout) mWorkspace.getChildAt(i));
        }
        updateIcons(mHotseat.getCurLayout());
    }

    private void updateIcons(CellLayout layout) {
        for (int x = 0; x < layout.mCountX; x++) {
            for (int y = 0; y < layout.mCountY; y++) {
                View child = layout.getChildAt(x, y);
                // Only icons tagged with a ShortcutInfo are redrawn; folders and widgets keep
                // their look.
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    info.updateIcon(mIconCache);
                    ((BubbleTextView) child).applyFromShortcutInfo(info, mIconCache);
                }
            }
        }
    }

    public static void handleDialogConfirm(Launcher launcher, DialogInterface dialog) {
        dialog.dismiss();
    }

    /** Offers to make this launcher the default home app. */
    public void showDefaultLauncherDialog(Launcher launcher) {
        // Cancel only closes the dialog; OK hands control to DefaultLauncherDialogListener.
        new AlertDialog.Builder(launcher).setMessage(R.string.dialog_set_default_tip)
                .setPositiveButton(R.string.ok, new DefaultLauncherDialogListener(launcher))
                .setNegativeButton(R.string.cancel, null).show();
    }

    // The app drawer: it opens from the all-apps button (a circle reveal from the button) or a swipe
    // up on the home screen, and closes with back or a swipe down from the top of its list.
    public static boolean DRAWER_NIGHT_MODE;
    /** The drawer opening now spreads in a circle from the all-apps button. */
    public static boolean isCircle;
    /**
     * Milliseconds for both the progress animator and the circle reveal, so the two end together.
     */
    private static final int DRAWER_DURATION = 300;
    public AppsCustomizeTabHost mAppsCustomizeTabHost;
    public AppsCustomizePagedView mAppsCustomizeContent;
    public AnimatorSet mStateAnimation;
    public SearchDropTargetBar mSearchDropTargetBar;
    private View mAllAppsButton;
    /**
     * Set at the start of showAllApps and cleared at the start of showWorkspace, before any
     * animation runs. It therefore gives the target state, not what is on screen mid-animation.
     */
    private boolean mDrawerOpen;
    private GestureDetector mSwipeDetector;

    private static final String STATE_DRAWER_OPEN = "launcher.drawer_open";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back to open the drawer again after the activity is recreated.
        outState.putBoolean(STATE_DRAWER_OPEN, mDrawerOpen);
    }

    private void setupDrawer() {
        // Inflated into the drag layer, so the drawer shares the workspace's parent and sits above
        // it.
        getLayoutInflater().inflate(R.layout.apps_customize_pane, mDragLayer);
        mAppsCustomizeTabHost = findViewById(R.id.apps_customize_pane);
        mAppsCustomizeContent = mAppsCustomizeTabHost.mAppsCustomizePane;
        mAppsCustomizeTabHost.setup(this);
        mAllAppsButton = findViewById(R.id.all_apps_button);
        // The button always opens with the circle reveal; a swipe up opens without it.
        mAllAppsButton.setOnClickListener(v -> showAllApps(true, true));
        mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling must be at least twice as fast vertically as horizontally. For example,
                // 1500 px/s down with 1000 px/s sideways gives 1500 < 2000, so it returns false
                // and is left to the pages.
                if (Math.abs(velocityY) < 2 * Math.abs(velocityX)) {
                    return false;
                }
                // Negative velocityY means upward. A swipe up first runs the user's swipe-up
                // setting and opens the drawer only when that runs nothing.
                if (velocityY < 0 && !mDrawerOpen && !getSlidingMenu().isMenuShowing()) {
                    if (!runGestureSetting("pref_guesture_swipe_up")) {
                        showAllApps(true, false);
                    }
                } else if (velocityY > 0 && mDrawerOpen && !mAppsCustomizeContent.canScrollUp()) {
                    showWorkspace(true, null);
                } else if (velocityY > 0 && !mDrawerOpen && !getSlidingMenu().isMenuShowing()
                        && e1 != null && e1.getY() > mStatusBar.getBottom()) {
                    // A pull that starts on the status bar is the status bar's own.
                    runGestureSetting("pref_guesture_swipe_down");
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The gesture runs only on the bare home screen. The short-circuit keeps the
                // preference unread while the drawer or the sidebar is open.
                return !mDrawerOpen && !getSlidingMenu().isMenuShowing() && runGestureSetting("pref_guesture_double_tap");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeDetector != null) {
            // The detector's return value is ignored, so a consumed fling or double tap still
            // reaches the views through super.
            mSwipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isAllAppsVisible() {
        return mDrawerOpen;
    }

    /** Opens the drawer; reveal spreads it in a circle from the all-apps button. */
    public void showAllApps(boolean animated, boolean reveal) {
        // Opening an open drawer does nothing, so repeated taps or swipes start no second
        // animation.
        if (mDrawerOpen) {
            return;
        }
        mDrawerOpen = true;
        isCircle = reveal;
        // A running transition is cancelled first, so only one animator drives the views at a
        // time.
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        Workspace fromView = mWorkspace;
        AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        // DrawerTransitionUpdateListener gets each progress value from 0 to 1, with the workspace
        // and the drawer.
        ValueAnimator step = LauncherAnimUtils.ofFloat(0f, 1f);
        step.addUpdateListener(new DrawerTransitionUpdateListener(this, fromView, toView));
        // Without animation the step lasts 0 ms, no reveal is used, and the set starts from a post
        // on the drawer.
        if (!animated) {
            step.setDuration(0);
            stateAnimation.play(step);
            stateAnimation.addListener(new DrawerInstantOpenAnimatorListener(this, toView, fromView, false));
            toView.post(new DrawerInstantOpenStartRunnable(this, stateAnimation, fromView, false, toView));
            return;
        }
        step.setDuration(DRAWER_DURATION);
        // The drawer is shown at progress 0 (transparent, shifted down an eighth of its height)
        // before the first frame, so it never appears fully drawn.
        toView.setVisibility(View.VISIBLE);
        dispatchOnLauncherTransitionStep(toView, 0f);
        if (isCircle) {
            int[] button = new int[2];
            int[] drawer = new int[2];
            mAllAppsButton.getLocationInWindow(button);
            toView.getLocationInWindow(drawer);
            // The button's centre in the drawer's coordinates is its window position minus the
            // drawer's, plus half its size. For example, a 100x100 button at (500, 1800) over a
            // drawer at (0, 0) gives (550, 1850).
            int x = button[0] - drawer[0] + mAllAppsButton.getWidth() / 2;
            int y = button[1] - drawer[1] + mAllAppsButton.getHeight() / 2;
            Animator circle = toView.createRevealAnimator(x, y);
            circle.setDuration(DRAWER_DURATION);
            toView.mRevealView.setVisibility(View.VISIBLE);
            // A hardware layer lets the reveal view redraw each frame of the circle without
            // repainting its content.
            toView.mRevealView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            stateAnimation.playTogether(step, circle);
            stateAnimation.addListener(new DrawerRevealAnimatorListener(this, fromView, toView, toView.mContent.getBackground(),
                    toView.mRevealView, mAppsCustomizeContent.getPageAt(mAppsCustomizeContent.mCurrentPage),
                    (LinearLayout) toView.mContent, mAppsCustomizeContent));
        } else {
            stateAnimation.play(step);
            stateAnimation.addListener(new DrawerOpenAnimatorListener(this, fromView, toView));
        }
        // Started from a post, so the drawer that was just made visible has been measured. The
        // translation step uses its height.
        toView.post(new DrawerOpenStartRunnable(this, stateAnimation, fromView, toView));
    }

    /** Closes the drawer, then runs onComplete. */
    public void showWorkspace(boolean animated, Runnable onComplete) {
        // Closing a closed drawer does nothing, and onComplete is not run either.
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
        // The progress runs from 1 down to 0. The listener gets the workspace first, as in
        // showAllApps, so the close plays the open backwards.
        ValueAnimator step = LauncherAnimUtils.ofFloat(1f, 0f);
        step.setDuration(animated ? DRAWER_DURATION : 0);
        step.addUpdateListener(new DrawerTransitionUpdateListener(this, toView, fromView));
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(step);
        stateAnimation.addListener(new DrawerCloseAnimatorListener(this, fromView, toView, onComplete));
        // Both views are made visible first; for the workspace that brings back all the home views
        // so they can fade in.
        dispatchOnLauncherTransitionStart(fromView, animated, true);
        dispatchOnLauncherTransitionStart(toView, animated, true);
        // An animated close starts from a post on the drawer. An instant close plays its 0 ms step
        // at once through DrawerClosePlayRunnable.
        if (animated) {
            stateAnimation.playTogether(animators);
            fromView.post(new DrawerCloseStartRunnable(this, stateAnimation));
        } else {
            new DrawerClosePlayRunnable(stateAnimation, animators).run();
        }
    }

    /** The views of the home screen that the drawer covers. */
    private View[] homeViews() {
        // The workspace, dock, page indicator and all-apps button fade and hide together as one
        // group.
        return new View[]{mWorkspace, mHotseat, findViewById(R.id.page_indicator), mAllAppsButton};
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        // The workspace stands for the whole group of home views; any other view is shown by
        // itself.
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
        // At progress t the home views have alpha 1 - t. The drawer has alpha t and sits (1 - t)
        // of an eighth of its height lower. For example, t = 0.5 on a 1600 px drawer gives alpha
        // 0.5 and 100 px down.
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
        // The end snaps the view to its final step: 0 toward the workspace, 1 toward the drawer.
        // Under an open drawer the home views become INVISIBLE, which keeps their layout.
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
        // Setting the field directly, without a scroll, makes the next open start on the first
        // page.
        mAppsCustomizeContent.mCurrentPage = 0;
    }

    /** Hands the voice search on to the app that answers it. */
    public void startVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        // NEW_TASK runs the recogniser in its own task. When no app answers, startActivitySafely
        // shows its toast.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(null, intent, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon cache, device profile and model come from LauncherAppState. The model gets this
        // activity, which implements LauncherModel.Callbacks, before startLoader runs further
        // down.
        LauncherAppState app = LauncherAppState.getInstance(this);
        mIconCache = app.getIconCache();
        mDeviceProfile = app.getDynamicGrid().getDeviceProfile();
        mModel = app.getModel();
        mModel.initialize(this);

        // Inflated without a parent and then set as content, so mLauncherView is the root that the
        // gesture guide is later added to.
        mLauncherView = (ViewGroup) getLayoutInflater().inflate(R.layout.launcher, null);
        setContentView(mLauncherView);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        isShowNotification = SettingData.getDesktopShowNotification(this);
        mStatusBar = findViewById(R.id.status_bar);
        mDeleteTarget = findViewById(R.id.delete_target);
        mClassifyButton = findViewById(R.id.classify_button);
        mClassifyButton.setOnClickListener(v -> showClassifyDialog());
        mSettingsButton = findViewById(R.id.edit_mode_settings);
        mSettingsButton.setOnClickListener(v -> new SuggestionLoaderRunnable(this, 0).run());
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // The host listens from here until onDestroy, so bound widgets receive their updates.
        mAppWidgetHost.startListening();
        mWorkspace.setup(this);
        mWorkspace.setPageIndicator(findViewById(R.id.page_indicator));
        setupDrawer();
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_DRAWER_OPEN)) {
            // Recreated from the drawer (after a new drawer background): it opens again as on a swipe up.
            showAllApps(true, false);
        }

        LauncherLoadingTermsView terms = findViewById(R.id.launcher_loading_terms);
        // On the first run the terms view is connected to the launcher, drag layer and sliding
        // menu, and sidebar sliding is off while it shows. Later runs remove it with GONE.
        if (SettingData.getIsFirstRunWelcome(this)) {
            terms.setLauncher(this);
            terms.setBrother(mDragLayer);
            terms.setSlidingMenuView(getSlidingMenu());
            getSlidingMenu().setSlidingEnabled(false);
            // Posted, so the ripple starts after the terms view's first layout.
            terms.post(new LoadingRippleWaveRunnable(terms.findViewById(R.id.terms_ripple_background)));
        } else {
            terms.setVisibility(View.GONE);
        }

        // Only removals are watched. Package broadcasts carry a package: URI, so the filter needs
        // this scheme to match any of them.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(mModel.mPackageReceiver, packages);
        // Kept so onResume can recreate the activity when the hidden-apps list changes.
        mHideAppsJson = SettingData.getHideAppsJson(this);
        // The flag is static, so this single read of the preference sets it for Workspace as a
        // whole.
        Workspace.sTwoFingersUpDownOn = "13".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_guesture_two_fingers_up", null));
        mModel.startLoader();

        mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(this);
        // Blurring the wallpaper runs on the shared thread pool, off the main thread.
        Utilities.THREAD_POOL_EXECUTOR.execute(new WallpaperBlurRunnable());
        AliveJobService.startUploadService(this);
        // The gesture guide waits until the welcome is finished. Its close callback clears the
        // setting, so it is shown once.
        if (SettingData.getIsShowHomeGestureGuide(this) && !SettingData.getIsFirstRunWelcome(this)) {
            showHomePageGestureGuide(() -> SettingData.setIsShowHomeGestureGuide(this, false));
        }
        // The overlay service starts only with either feature on and the draw-over-apps permission
        // granted.
        if ((SettingData.getLauncherControlCenterEnable(this) || SettingData.isEnableNotificationCenter(this))
                && DeviceUtils.canDrawOverlays(this)) {
            startService(new Intent(this, OverlayService.class));
        }
        // Both actions are prefixed with this app's package name, so only broadcasts with exactly
        // that action arrive.
        registerReceiver(mThemeApplyReceiver, new IntentFilter(getPackageName() + ".ACTION_APPLY_THEME"));
        registerReceiver(mBadgeReceiver, new IntentFilter(getPackageName() + ShowBadgeListenerService.ACTION_BADGE));
        IntentFilter kkWidgets = new IntentFilter("action_create_search_widget_view");
        kkWidgets.addAction(ACTION_ADD_KK_WIDGET);
        registerReceiver(mKKWidgetReceiver, kkWidgets);
        // A listener service that is already running resends its counts, so this new instance gets
        // counts sent before its receiver was registered.
        if (ShowBadgeListenerService.myService != null) {
            ShowBadgeListenerService.myService.sendBadges();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recreate returns at once and the rest of onResume is skipped. The new instance resumes
        // again with the new list stored.
        if (!SettingData.getHideAppsJson(this).equals(mHideAppsJson)) {
            recreate();
            return;
        }
        applySettings();
        // Icons are redrawn only when the stored style or image differs from the one the cache was
        // built with.
        if (mIconCache.isIconStyleChanged()) {
            updateIcons();
        }
        boolean showNotification = SettingData.getDesktopShowNotification(this);
        if (showNotification != isShowNotification) {
            // Attached again, the status bar listens for the icon strip or stops.
            int index = mDragLayer.indexOfChild(mStatusBar);
            // Removed and re-added at its old index, so the status bar keeps its place in the drag
            // layer's drawing order.
            mDragLayer.removeView(mStatusBar);
            isShowNotification = showNotification;
            mDragLayer.addView(mStatusBar, index);
        }
        mStatusBar.updateStatusColorMode(SettingData.getDesktopStatusDarkIcon(this));
        // "Hide the status bar": the home screen goes full screen without its status bar.
        boolean hideBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_hide_notification_bar", false);
        mStatusBar.setVisibility(hideBar ? View.GONE : View.VISIBLE);
        // With the FULLSCREEN mask and a value of 0, setFlags clears the flag, so turning the
        // option off brings the system bar back.
        getWindow().setFlags(hideBar ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows the sizes and margins that the launcher's settings store on the pages and the dock. */
    void applySettings() {
        // The margins are reloaded first. Each page then gets them as padding: horizontal on both
        // sides, vertical at top and bottom.
        mDeviceProfile.loadSettings(this);
        int h = mDeviceProfile.horizontalMarginPx;
        int v = mDeviceProfile.verticalMarginPx;
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            applySettings((CellLayout) mWorkspace.getChildAt(i));
            mWorkspace.getChildAt(i).setPadding(h, v, h, v);
        }
        // The dock's icons get the profile but no margin padding.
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

    public AppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    /**
     * The widget and shortcut list: the system's widgets, then the launcher's own. A long press
     * on an entry drags it onto the pages.
     */
    public void showWidgetsView(boolean animated) {
        // Only one list is shown at a time. A second call while it is shown does nothing until
        // hideWidgetsView clears mWidgetsView.
        if (mWidgetsView != null) {
            return;
        }
        ArrayList<PendingAddWidgetInfo> entries = new ArrayList<>();
        DeviceProfile profile = getDeviceProfile();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            int[] span = getSpanForWidget(info);
            // Spans are capped at the grid; for example, a widget needing 6 columns on a 4-column
            // grid gets 4.
            entries.add(new PendingAddWidgetInfo(info, Math.min(span[0], profile.numColumns), Math.min(span[1], profile.numRows)));
        }
        String[] names = getResources().getStringArray(R.array.kk_widget_names);
        int[] ids = getResources().getIntArray(R.array.kk_widget_ids);
        int[] spansX = getResources().getIntArray(R.array.kk_widget_span_x);
        int[] spansY = getResources().getIntArray(R.array.kk_widget_span_y);
        // The four resource arrays are read by the same index up to the ids' length, so names and
        // spans must have at least as many entries.
        for (int i = 0; i < ids.length; i++) {
            entries.add(new PendingAddWidgetInfo(ids[i], names[i], spansX[i], spansY[i]));
        }
        ListView list = (ListView) getLayoutInflater().inflate(R.layout.widgets_list, mDragLayer, false);
        list.setAdapter(new ArrayAdapter<PendingAddWidgetInfo>(this, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).title);
                return view;
            }
        });
        // A long press closes the list, drags the picked entry toward the workspace and shows the
        // remove target. Returning true consumes the press.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            hideWidgetsView();
            mDragController.startDrag(view, mWorkspace, entries.get(position));
            enterSpringLoadedDragMode();
            return true;
        });
        mWidgetsView = list;
        mDragLayer.addView(list);
    }

    public void hideWidgetsView() {
        if (mWidgetsView != null) {
            mDragLayer.removeView(mWidgetsView);
            mWidgetsView = null;
        }
    }

    /** The cells a widget needs for its minimum size. */
    int[] getSpanForWidget(AppWidgetProviderInfo info) {
        // The cell size comes from the first page, at least 1 px each way so the division cannot
        // be by zero. For example, a 250 px minWidth over 120 px cells needs ceil(2.08) = 3
        // columns.
        CellLayout page = (CellLayout) mWorkspace.getPageAt(0);
        int cellWidth = Math.max(1, page.mCellWidth);
        int cellHeight = Math.max(1, page.mCellHeight);
        return new int[]{Math.max(1, (int) Math.ceil((double) info.minWidth / cellWidth)),
                Math.max(1, (int) Math.ceil((double) info.minHeight / cellHeight))};
    }

    /** The next add goes to this screen, at the workspace's target cell. */
    public void preparePendingAddInfo(long screenId) {
        mPendingAddInfo.container = ItemInfo.CONTAINER_DESKTOP;
        mPendingAddInfo.screenId = screenId;
        mPendingAddInfo.cellX = mWorkspace.mTargetCell[0];
        mPendingAddInfo.cellY = mWorkspace.mTargetCell[1];
    }

    private void setPendingAddInfo(long container, long screenId, int[] cell, int[] span) {
        mPendingAddInfo.container = container;
        mPendingAddInfo.screenId = screenId;
        mPendingAddInfo.cellX = cell[0];
        mPendingAddInfo.cellY = cell[1];
        // A null span means one cell, as for shortcuts.
        mPendingAddInfo.spanX = span == null ? 1 : span[0];
        mPendingAddInfo.spanY = span == null ? 1 : span[1];
    }

    /** Binds a system widget (asking the user when the launcher may not) and places it. */
    public void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, long screenId, int[] cell, int[] span) {
        setPendingAddInfo(container, screenId, cell, span);
        mPendingAddWidgetInfo = info.info;
        // A new id is allocated for every drop. When binding or setup fails, onActivityResult
        // deletes the id that came back.
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        // Binds at once only when the system already allows it for this launcher. Otherwise the
        // system's bind screen asks the user and answers as REQUEST_BIND_APPWIDGET.
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
            addBoundAppWidget(appWidgetId);
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            Utilities.startActivityForResultSafely(this, intent, REQUEST_BIND_APPWIDGET);
        }
    }

    /** A bound widget with a setup screen opens it first; one without is placed now. */
    private void addBoundAppWidget(int appWidgetId) {
        // configure names the provider's setup activity. Its answer returns as
        // REQUEST_CREATE_APPWIDGET before the widget is placed.
        if (mPendingAddWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(mPendingAddWidgetInfo.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            Utilities.startActivityForResultSafely(this, intent, REQUEST_CREATE_APPWIDGET);
        } else {
            // Runs at once with RESULT_OK; it is the same runnable that a successful setup answer
            // posts.
            new AppWidgetAddCompleteRunnable(appWidgetId, RESULT_OK, null, this).run();
        }
    }

    /** Stores the widget at the pending place and shows it. */
    public void completeAddAppWidget(int appWidgetId, long container, long screenId, AppWidgetHostView hostView,
                                     AppWidgetProviderInfo info) {
        // Span and cell come from the pending add, but container and screen come from the
        // arguments.
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
        item.spanX = mPendingAddInfo.spanX;
        item.spanY = mPendingAddInfo.spanY;
        // Stored first and then added to the in-memory model under its lock, so both hold the item
        // before its view appears.
        LauncherModel.addItemToDatabase(this, item, container, screenId, mPendingAddInfo.cellX, mPendingAddInfo.cellY);
        synchronized (LauncherModel.sBgDataModel) {
            LauncherModel.sBgDataModel.workspaceItems.add(item);
        }
        // Without a ready view, the host creates one for the bound id and provider.
        if (hostView == null) {
            hostView = mAppWidgetHost.createView(this, appWidgetId, info);
        }
        hostView.setTag(item);
        hostView.setOnLongClickListener(this);
        mWorkspace.addInScreen(hostView, item);
    }

    /** Shows a stored widget: a system one through the widget host, the launcher's own by name. */
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        View view;
        // The launcher's own widgets are built locally. A system widget needs its provider info,
        // and an id without one is skipped with no view added.
        if (item.itemType == LauncherAppWidgetInfo.ITEM_TYPE_KK_WIDGET) {
            view = createKKWidgetView(item);
        } else {
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
            if (info == null) {
                return;
            }
            view = mAppWidgetHost.createView(this, item.appWidgetId, info);
            view.setTag(item);
        }
        view.setOnLongClickListener(this);
        mWorkspace.addInScreen(view, item);
    }

    /**
     * The launcher's own widget's view, by its kind (appWidgetId); a kind without a view of its
     * own shows its name on a card of its size.
     */
    public View createKKWidgetView(LauncherAppWidgetInfo item) {
        View view;
        // The config id travels in the item's intent under appWidgetId, apart from
        // item.appWidgetId, and is -1 when absent.
        int configId = item.intent == null ? -1 : item.intent.getIntExtra("appWidgetId", -1);
        if (item.appWidgetId == 8092) {
            view = new com.welrovan.os14.widget.ClearViewIconCircle(this);
        } else if (item.appWidgetId == 8087) {
            android.widget.ImageView frame = new android.widget.ImageView(this);
            frame.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            // decodeFile gives null when the frame file can't be read, which leaves the image view
            // empty.
            frame.setImageBitmap(android.graphics.BitmapFactory.decodeFile(
                    com.welrovan.os14.widget.rahmen.SelectRahmenActivity.getFrameFile(this, configId).getPath()));
            view = frame;
        } else if (item.appWidgetId == 8091) {
            view = new widget.WidgetView(this, configId);
        } else if (item.appWidgetId == 8090) {
            com.welrovan.os14.widget.OSWidgetContainer card = new com.welrovan.os14.widget.OSWidgetContainer(this, null);
            card.setGradientStart(getColor(R.color.clock_widget_top));
            card.setGradientEnd(getColor(R.color.clock_widget_bottom));
            card.addView(new com.weather.widget.LiuDigtalClock(this));
            view = card;
        } else if (item.appWidgetId == 8081) {
            // Only the stored style "google_style" picks search_widget_google; any other style, or
            // none, gets the enhanced layout.
            boolean google = "google_style".equals(new searchdata.SearchStyleStore(this).getStyle(configId));
            view = getLayoutInflater().inflate(google ? R.layout.search_widget_google : R.layout.search_widget_enhanced, null);
            view.setOnClickListener(v -> com.example.search.SearchActivity.launchSearch(this, false, false));
        } else {
            view = getLayoutInflater().inflate(R.layout.kk_widget, null);
            ((TextView) view).setText(item.title);
        }
        view.setTag(item);
        return view;
    }

    /** Opens the app's shortcut maker; its answer places the shortcut at the dropped cell. */
    public void processShortcutFromDrop(ComponentName componentName, long container, long screenId, int[] cell) {
        // A shortcut takes one cell, held as the pending place until REQUEST_CREATE_SHORTCUT
        // answers.
        setPendingAddInfo(container, screenId, cell, null);
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(componentName);
        Utilities.startActivityForResultSafely(this, intent, REQUEST_CREATE_SHORTCUT);
    }

    /** The dialog that sets what a swipe up and down on this dock icon does. */
    public void showDockGestures(ItemInfo info) {
        dockGesturesInfo = new DockGesturesInfo(this, info);
        dockGesturesInfo.showDockGesturesDialog();
    }

    /** Runs what a swipe up or down on the dock item is set to do; false when nothing is set. */
    public boolean runDockSwipe(ItemInfo info, boolean up) {
        // Records come in groups of five fields: item id, direction ("3" up, "4" down, as the
        // request codes), action, app and shortcut URI. The loop condition skips a trailing group
        // that lacks fields.
        String[] records = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(this));
        for (int i = 0; records != null && i + 4 < records.length; i += 5) {
            // The first group matching both the id and the direction runs. For example, a swipe up
            // on item 42 runs the group that starts "42", "3".
            if (records[i].equals(Long.toString(info.id)) && records[i + 1].equals(up ? "3" : "4")) {
                return runGestureAction(GestureActionUtil.switchGuestureStringToInt(records[i + 2]), records[i + 3], records[i + 4]);
            }
        }
        return false;
    }

    /**
     * Runs one of the gesture actions (swipe_down_action_cupertino_entries): 1 sidebar, 2 edit mode,
     * 3 widgets, 4 first page, 5 system settings, 6 the app, 7 the shortcut, 8 the toolbox; 0 does
     * nothing.
     */
    public boolean runGestureAction(int action, String app, String shortcutUri) {
        switch (action) {
            case 1:
                getSlidingMenu().showMenu(true);
                return true;
            case 2:
                mWorkspace.enterOverviewMode();
                return true;
            case 3:
                showWidgetsView(true);
                return true;
            case 4:
                mWorkspace.snapToPage(0);
                return true;
            case 5:
                new SystemSettingsRunnable(this).run();
                return true;
            // The toolbox's suggestions load on the pool while the toolbox opens. Its answer
            // arrives as REQUEST_TOOLBOX.
            case 8:
                Utilities.THREAD_POOL_EXECUTOR.execute(new SuggestionLoaderRunnable(this, 2));
                startActivityForResult(new Intent(this, ToolboxActivity.class), REQUEST_TOOLBOX);
                return true;
            case 6:
                // app holds the package and class as GestureActionUtil.initStringData splits them.
                // With fewer than two fields nothing starts and the result is false.
                String[] fields = GestureActionUtil.initStringData(app);
                return fields.length > 1 && startActivitySafely(null,
                        AppInfo.makeLaunchIntent(new ComponentName(fields[0], fields[1])), app);
            case 7:
                try {
                    // A null or malformed URI returns false instead of throwing.
                    return startActivitySafely(null, Intent.parseUri(shortcutUri, 0), shortcutUri);
                } catch (java.net.URISyntaxException | NullPointerException e) {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Runs what the settings store under a home-screen gesture's key: an app as its flattened
     * component, else an action's number; false when nothing runs.
     */
    boolean runGestureSetting(String key) {
        // A value that unflattens to a component opens that app, passed on as "package;class".
        // Anything else, null included, goes to switchGuestureStringToInt as an action.
        String value = PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
        ComponentName app = value == null ? null : ComponentName.unflattenFromString(value);
        return app != null ? runGestureAction(AppChooserActivity.ACTION_OPEN_APP, app.getPackageName() + ";" + app.getClassName(), null)
                : runGestureAction(GestureActionUtil.switchGuestureStringToInt(value), null, null);
    }

    /** Lists the launcher's actions; the one picked becomes an item in the target cell that runs it. */
    public void showGestureActionChooser(int[] cell) {
        // Entry 0 of the action labels is left out, so dialog index which maps to ACTIONS[which +
        // 1].
        String[] offered = java.util.Arrays.copyOfRange(AppChooserActivity.actionLabels(this), 1, AppChooserActivity.ACTIONS.length);
        // The screen is taken when the chooser opens, so the item lands on the page that was
        // current then.
        long screenId = mWorkspace.getScreenIdForPageIndex(mWorkspace.mCurrentPage);
        new android.app.AlertDialog.Builder(this).setTitle(R.string.title__gesture_action_link)
                .setItems(offered, (dialog, which) -> {
                    // The intent targets this activity with ACTION_GESTURE. onClick recognises
                    // that action and runs the stored action instead of starting an activity.
                    Intent intent = new Intent(ACTION_GESTURE).setClass(this, Launcher.class)
                            .putExtra(EXTRA_GESTURE_ACTION, AppChooserActivity.ACTIONS[which + 1]);
                    ShortcutInfo info = ShortcutInfo.fromShortcutIntent(this, intent, offered[which]);
                    LauncherModel.addItemToDatabase(this, info, ItemInfo.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
                    synchronized (LauncherModel.sBgDataModel) {
                        LauncherModel.sBgDataModel.workspaceItems.add(info);
                    }
                    mWorkspace.addInScreen(createShortcut(info), info);
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A toolbox answer carries a tool key, a theme suggestion's position or a wallpaper item.
        // Each case needs RESULT_OK and data.
        if (requestCode == REQUEST_TOOLBOX) {
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("toolbox_uri") != null) {
                runToolboxItem(data.getStringExtra("toolbox_uri"));
            } else if (resultCode == RESULT_OK && data != null && data.hasExtra("theme_item")) {
                // A suggestion opens its detail in the store, the last cell ("more") the store's themes.
                int position = data.getIntExtra("theme_item", 0);
                // The last theme cell counts as "more". For example, with 6 suggestions position 5
                // opens the store and positions 0 to 4 open a detail.
                if (position == suggestThemeDataBeans.size() - 1) {
                    KKStoreTabHostActivity.launch(this, "THEME", 0, false);
                } else {
                    ThemeDetailActivity.Navigator.start(this, suggestThemeDataBeans.get(position));
                }
            } else if (resultCode == RESULT_OK && data != null && data.hasExtra("wallpaper_item")) {
                String url = ((ToolboxWallpaperView.WallpaperItem) data.getSerializableExtra("wallpaper_item")).getUrl();
                for (bean.WallpaperBean wallpaper : suggestWallpaperBeans) {
                    // Every suggestion whose URL equals the returned one opens its detail page.
                    if (wallpaper.url.equals(url)) {
                        WallpaperDetailPagerActivity.DetailLauncher.start(this, wallpaper);
                    }
                }
            }
            return;
        }
        if (requestCode == com.welrovan.select.activities.SelectAppsActivity.REQUEST_SELECT_APPS) {
            if (resultCode == RESULT_OK && freeStyleWidgetView != null) {
                // The chosen apps reach the free-style widget only on RESULT_OK while that widget
                // is still held.
                freeStyleWidgetView.setApps(data.getParcelableArrayListExtra(com.welrovan.select.activities.SelectAppsActivity.EXTRA_SELECTED));
            }
            return;
        }
        if ((requestCode == REQUEST_DOCK_SWIPE_UP || requestCode == REQUEST_DOCK_SWIPE_DOWN)
                && dockGesturesInfo != null) {
            // The pick goes into the open dialog, which shows again with it.
            if (resultCode == RESULT_OK && data != null) {
                int action = data.getIntExtra(AppChooserActivity.EXTRA_ACTION, 0);
                String app = data.getStringExtra(AppChooserActivity.EXTRA_APP);
                if (requestCode == REQUEST_DOCK_SWIPE_UP) {
                    dockGesturesInfo.upSpinnerSwitch = action;
                    // The action always takes the new value, 0 when the extra is missing. A pick
                    // without an app keeps the app chosen before.
                    dockGesturesInfo.upLauncherApp = app != null ? app : dockGesturesInfo.upLauncherApp;
                } else {
                    dockGesturesInfo.downSpinnerSwitch = action;
                    dockGesturesInfo.downLauncherApp = app != null ? app : dockGesturesInfo.downLauncherApp;
                }
            }
            // The dialog is rebuilt even after a cancel, so the old one is dismissed first and
            // only one stays on screen.
            if (dockGesturesInfo.mAlertDialog != null) {
                dockGesturesInfo.mAlertDialog.dismiss();
            }
            dockGesturesInfo.setRestartDockUporDonw();
            dockGesturesInfo.showDockGesturesDialog();
            return;
        }
        // -1 when no data came back, as when a setup screen is cancelled.
        int appWidgetId = data == null ? -1 : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) {
            if (resultCode == RESULT_OK && requestCode == REQUEST_BIND_APPWIDGET) {
                // After the user allows binding, the widget may still need its setup screen; a
                // finished setup places it from a post on the workspace.
                addBoundAppWidget(appWidgetId);
            } else if (resultCode == RESULT_OK) {
                mWorkspace.post(new AppWidgetAddCompleteRunnable(appWidgetId, resultCode, null, this));
            } else {
                // A failed bind or setup frees the id when one came back, then leaves drag mode
                // from a post.
                if (appWidgetId != -1) {
                    mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                }
                mWorkspace.post(new ExitSpringLoadedRunnable(resultCode, this));
            }
        } else if ((requestCode == REQUEST_CREATE_SHORTCUT || requestCode == REQUEST_PICK_SHORTCUT)
                && resultCode == RESULT_OK && data != null) {
            Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (requestCode == REQUEST_PICK_SHORTCUT && intent == null) {
                // The picker answered with an app that makes shortcuts: that app is asked next.
                processShortcutFromDrop(data.getComponent(), mPendingAddInfo.container, mPendingAddInfo.screenId,
                        new int[]{mPendingAddInfo.cellX, mPendingAddInfo.cellY});
            } else if (intent != null) {
                // The shortcut is stored at the pending place, added to the model under its lock
                // and shown, as with other added items.
                ShortcutInfo info = ShortcutInfo.fromShortcutIntent(this, intent, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                LauncherModel.addItemToDatabase(this, info, mPendingAddInfo.container, mPendingAddInfo.screenId,
                        mPendingAddInfo.cellX, mPendingAddInfo.cellY);
                synchronized (LauncherModel.sBgDataModel) {
                    LauncherModel.sBgDataModel.workspaceItems.add(info);
                }
                mWorkspace.addInScreen(createShortcut(info), info);
                // An older shortcut of the same activity goes; the one just added stays.
                mWorkspace.post(new ShortcutRemovalTask(this, info.toComponentKey(), 0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is unregistered here. unregisterReceiver throws for
        // one that was never registered, so the two lists must match.
        mAppWidgetHost.stopListening();
        unregisterReceiver(mModel.mPackageReceiver);
        unregisterReceiver(mThemeApplyReceiver);
        unregisterReceiver(mBadgeReceiver);
        unregisterReceiver(mKKWidgetReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Each press handles only the first layer still open, so several presses step down from
        // the drawer to the home screen.
        if (mDrawerOpen) {
            showWorkspace(true, null);
        } else if (mOpenFolder != null) {
            closeFolder();
        } else if (mWidgetsView != null) {
            hideWidgetsView();
        } else if (mWorkspace.mState == Workspace.State.OVERVIEW) {
            // Leaving edit mode also hides its two buttons, which onLongClick showed.
            mWorkspace.exitOverviewMode();
            mClassifyButton.setVisibility(View.GONE);
            mSettingsButton.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /** A long press picks up an item, or on an empty part of a page starts edit mode. */
    @Override
    public boolean onLongClick(View v) {
        // A long press during a drag is refused, so no second drag can start.
        if (mDragController.isDragging()) {
            return false;
        }
        // Icons inside the open folder are dragged by the folder; other tagged items are dragged
        // by the workspace.
        if (mOpenFolder != null && v.getParent() == mOpenFolder.mContent) {
            mOpenFolder.startDrag(v);
        } else if (v.getTag() instanceof ItemInfo) {
            // A large folder hands over its icon, which stands for it but is not on the page.
            mWorkspace.startDrag(v.getParent() == null ? mWorkspace.getViewForTag(v.getTag()) : v);
        } else if (v instanceof CellLayout && mWorkspace.mState == Workspace.State.NORMAL) {
            // Edit mode starts only from a long press on a page itself in NORMAL state; any other
            // press returns false and goes elsewhere.
            mWorkspace.enterOverviewMode();
            mClassifyButton.setVisibility(View.VISIBLE);
            mSettingsButton.setVisibility(View.VISIBLE);
        } else {
            return false;
        }
        return true;
    }

    /** While an item is dragged the remove target shows over the pages. */
    public void enterSpringLoadedDragMode() {
        // The remove target and the faded page backgrounds mark the drag;
        // exitSpringLoadedDragModeDelayed undoes both.
        mDeleteTarget.setVisibility(View.VISIBLE);
        mWorkspace.fadePageBackgrounds(true);
    }

    public void exitSpringLoadedDragModeDelayed(boolean successfulDrop, boolean extendedDelay) {
        // Only a showing target is undone, so a repeated call changes nothing.
        if (mDeleteTarget.getVisibility() == View.VISIBLE) {
            mDeleteTarget.setVisibility(View.GONE);
            mWorkspace.fadePageBackgrounds(false);
        }
    }

    public boolean isOverDeleteTarget(int x, int y) {
        // A point counts as over the target when it is above the target's bottom, at or right of
        // its left edge and left of its right edge. For example, (10, 0) is over a target 1080
        // wide and 120 tall.
        return mDeleteTarget.getVisibility() == View.VISIBLE && y < mDeleteTarget.getBottom()
                && x >= mDeleteTarget.getLeft() && x < mDeleteTarget.getRight();
    }

    public View createShortcut(ShortcutInfo info) {
        // Inflated without a parent, for the caller to add. This activity handles both its taps
        // and its long presses.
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

    /** A folder's view on the page: its icon, or the large folder when it spans several cells. */
    View createFolderView(FolderInfo info) {
        FolderIcon icon = createFolderIcon(info);
        // A span of 1 gives the plain icon. Wider spans wrap the icon in the large folder, which
        // refreshes whenever an item is added or removed.
        if (info.spanX == 1) {
            return icon;
        }
        FolderExpandLayout large = (FolderExpandLayout) getLayoutInflater().inflate(R.layout.folder_expand_layout, null);
        large.setTag(info);
        large.setupLayout(icon);
        // setFolderExpandStyle removes every listener of the folder before it builds a new view,
        // so refresh listeners don't pile up.
        info.addListener(new FolderInfo.FolderListener() {
            @Override
            public void onAdd(ShortcutInfo item) {
                large.notifyDataSetChanged();
            }

            @Override
            public void onRemove(ShortcutInfo item, boolean animate) {
                large.notifyDataSetChanged();
            }
        });
        return large;
    }

    public FolderIcon getFolderIcon(FolderInfo info) {
        View view = mWorkspace.getViewForTag(info);
        // For a large folder this returns the icon it wraps, which is not itself on the page.
        return view instanceof FolderExpandLayout ? ((FolderExpandLayout) view).folderIcon : (FolderIcon) view;
    }

    /**
     * Shows the folder as its icon (style -1) or as a large folder: 0 is three by three apps over
     * two by two cells, 1 is four apps in a row over three cells. False when the page lacks room.
     */
    public boolean setFolderExpandStyle(FolderInfo info, int style) {
        View old = mWorkspace.getViewForTag(info);
        CellLayout layout = mWorkspace.getParentCellLayoutForView(old);
        // Style -1 gives 1x1, 0 gives 2x2 and 1 gives 3x1. For example, style 1 at cell (2, 0)
        // needs cells 2 to 4 of row 0.
        int spanX = style < 0 ? 1 : style == 0 ? 2 : 3;
        int spanY = style == 0 ? 2 : 1;
        for (int x = info.cellX; x < info.cellX + spanX; x++) {
            for (int y = info.cellY; y < info.cellY + spanY; y++) {
                // A cell outside the grid, or one held by a view other than the folder's own, ends
                // with a toast and nothing changed.
                View occupant = layout.getChildAt(x, y);
                if (x >= layout.mCountX || y >= layout.mCountY || (occupant != null && occupant != old)) {
                    Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // The old view goes first. All of the folder's listeners are then dropped before the new
        // view adds its own.
        layout.removeView(old);
        info.removeListeners();
        // Style -1 is stored as 0, with a one-cell span.
        info.expandStyle = Math.max(style, 0);
        info.spanX = spanX;
        info.spanY = spanY;
        LauncherModel.updateItemInDatabase(this, info);
        mWorkspace.addInScreen(createFolderView(info), info);
        return true;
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
        // The folder takes the target's cell. The target's view is then removed and the folder
        // icon added in its place before both apps go in.
        LauncherModel.addItemToDatabase(this, folder, container, screenId, cell[0], cell[1]);
        synchronized (LauncherModel.sBgDataModel) {
            LauncherModel.sBgDataModel.workspaceItems.add(folder);
        }
        layout.removeView(target);
        FolderIcon icon = createFolderIcon(folder);
        mWorkspace.addInScreen(icon, folder);
        icon.addItem(first);
        icon.addItem(dropped);
        // Badges are reapplied so the new folder shows the counts of the apps now inside it.
        reapplyBadges();
        return icon;
    }

    public void openFolder(FolderIcon icon) {
        // Opening a second folder closes the first, so mOpenFolder never names two.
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

    /**
     * Lists the apps that the folder lacks; the ones ticked move into it from wherever they are
     * on the home screen.
     */
    public void requestAddAppsToFolder(FolderInfo folder) {
        // Apps already in the folder, matched by component, are left out. The list is built under
        // the all-apps lock.
        ArrayList<AppInfo> apps = new ArrayList<>();
        synchronized (mModel.mBgAllAppsList) {
            for (AppInfo app : mModel.mBgAllAppsList) {
                boolean inFolder = false;
                for (ShortcutInfo item : folder.contents) {
                    inFolder |= app.componentName.equals(item.componentName);
                }
                if (!inFolder) {
                    apps.add(app);
                }
            }
        }
        CharSequence[] titles = new CharSequence[apps.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = apps.get(i).title;
        }
        // checked keeps the ticks, because the dialog only reports each change.
        boolean[] checked = new boolean[apps.size()];
        new android.app.AlertDialog.Builder(this).setTitle(R.string.folder_add_apps)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Each ticked app is taken from wherever it is, or made new, and added to the
                    // folder in list order.
                    FolderIcon icon = getFolderIcon(folder);
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            icon.addItem(takeOrMakeItem(apps.get(i)));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The app's home-screen item, taken off its page, dock or folder; or a new one. */
    private ShortcutInfo takeOrMakeItem(AppInfo app) {
        ArrayList<ItemInfo> items;
        synchronized (LauncherModel.sBgDataModel) {
            // Copied under the model's lock, so the search runs without holding it.
            items = new ArrayList<>(LauncherModel.sBgDataModel.workspaceItems);
        }
        FolderInfo[] parent = new FolderInfo[1];
        // The one-element array lets the lambda hand back the folder that holds a match.
        ArrayList<ItemInfo> found = LauncherModel.filterItemInfos(items, (folder, info, cn) -> {
            boolean match = cn.equals(app.componentName) && info.itemType == ItemInfo.ITEM_TYPE_APPLICATION;
            if (match) {
                parent[0] = folder;
            }
            return match;
        });
        if (found.isEmpty()) {
            ShortcutInfo item = new ShortcutInfo(app);
            // An app not yet on the home screen gets a new item stored on screen 0 at cell -1, -1
            // before it goes into the folder.
            LauncherModel.addItemToDatabase(this, item, ItemInfo.CONTAINER_DESKTOP, 0, -1, -1);
            return item;
        }
        ShortcutInfo item = (ShortcutInfo) found.get(0);
        // A match inside a folder leaves that folder; one on a page or in the dock leaves the
        // workspace.
        if (parent[0] != null) {
            parent[0].remove(item, false);
        } else {
            mWorkspace.removeWorkspaceItem(mWorkspace.getViewForTag(item));
        }
        return item;
    }

    /** Asks before the apps of the pages go into folders by their kind. */
    public void showClassifyDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.classify_title);
        dialog.setMessage(R.string.classify_message);
        dialog.setPositiveButton(R.string.ok, new ClassifyFolderConfirmClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new ClassifyFolderCancelClickListener(dialog));
        dialog.show();
    }

    /**
     * The apps on the pages go into one folder per kind that the system gives them (games, maps,
     * ...), made where the first of them was; apps of no kind or alone in theirs stay.
     */
    public void addClassifyFolder() {
        // A TreeMap keeps the categories sorted by number, so the folders are made in that order.
        java.util.TreeMap<Integer, ArrayList<View>> byCategory = new java.util.TreeMap<>();
        mWorkspace.mapOverItems(false, (view, info) -> {
            // Only items placed directly on a page count; the dock and folders are left alone.
            if (info instanceof ShortcutInfo && info.container == ItemInfo.CONTAINER_DESKTOP) {
                int category;
                try {
                    category = getPackageManager().getApplicationInfo(
                            ((ShortcutInfo) info).componentName.getPackageName(), 0).category;
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    category = android.content.pm.ApplicationInfo.CATEGORY_UNDEFINED;
                }
                // A package that can't be found counts as undefined and stays where it is.
                if (category != android.content.pm.ApplicationInfo.CATEGORY_UNDEFINED) {
                    byCategory.computeIfAbsent(category, c -> new ArrayList<>()).add(view);
                }
            }
        });
        for (java.util.Map.Entry<Integer, ArrayList<View>> entry : byCategory.entrySet()) {
            ArrayList<View> views = entry.getValue();
            // A category with a single app makes no folder.
            if (views.size() < 2) {
                continue;
            }
            View first = views.get(0);
            ItemInfo place = (ItemInfo) first.getTag();
            CellLayout layout = mWorkspace.getParentCellLayoutForView(first);
            View second = views.get(1);
            // The second app's view is removed first. addFolder then puts the folder in place of
            // the first app's view, at its cell.
            mWorkspace.removeWorkspaceItem(second);
            FolderIcon icon = addFolder(layout, first, (ShortcutInfo) second.getTag(), place.container, place.screenId,
                    new int[]{place.cellX, place.cellY});
            // The folder is renamed with the system's name for the category and stored again,
            // after addFolder stored the default title.
            icon.getFolderInfo().title = android.content.pm.ApplicationInfo.getCategoryTitle(this, entry.getKey());
            icon.setText(icon.getFolderInfo().title);
            LauncherModel.updateItemInDatabase(this, icon.getFolderInfo());
            // The third and later apps move in once the folder exists. For example, four games end
            // up in one folder at the first game's cell.
            for (View view : views.subList(2, views.size())) {
                mWorkspace.removeWorkspaceItem(view);
                icon.addItem((ShortcutInfo) view.getTag());
            }
        }
    }

    public Folder getOpenFolder() {
        return mOpenFolder;
    }

    /** Posts the check that closes the open folder once an app dragged out of it is still in flight. */
    void closeFolderAfterDragOut() {
        // Runs once, FOLDER_CLOSE_DELAY ms later, through FolderDragOutCloseRunnable.
        mDragLayer.postDelayed(new FolderDragOutCloseRunnable(this), FOLDER_CLOSE_DELAY);
    }

    @Override
    public void bindComponentsRemoved(HashSet<String> packageNames) {
        // Removed packages leave both the pages and the drawer.
        mWorkspace.removeItemsByPackageName(packageNames);
        mAppsCustomizeContent.removeApps(packageNames);
    }

    @Override
    public void bindItems(List<ItemInfo> items) {
        // Items of any other type are skipped; widgets go through BindAppWidgetRunnable.
        for (ItemInfo item : items) {
            if (item instanceof ShortcutInfo) {
                mWorkspace.addInScreen(createShortcut((ShortcutInfo) item), item);
            } else if (item instanceof FolderInfo) {
                mWorkspace.addInScreen(createFolderView((FolderInfo) item), item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                new BindAppWidgetRunnable(this, (LauncherAppWidgetInfo) item).run();
            }
        }
        // After each batch is bound, badges are applied to the new icons and folders.
        reapplyBadges();
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mAppsCustomizeContent.setApps(apps);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A folder icon opens its folder; any other view without a ShortcutInfo tag does nothing
        // on a tap.
        if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (tag instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) tag).intent;
            // A launcher-action item runs its action. An intent that no activity resolves asks for
            // a replacement app. Anything else is started.
            if (ACTION_GESTURE.equals(intent.getAction())) {
                runGestureAction(intent.getIntExtra(EXTRA_GESTURE_ACTION, 0), null, null);
            } else if (getPackageManager().resolveActivity(intent, 0) == null) {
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
        // The dialog gets a copy of all apps, taken under the list's lock.
        synchronized (mModel.mBgAllAppsList) {
            apps = new ArrayList<>(mModel.mBgAllAppsList);
        }
        dialog.setApps(apps, new ChooseAppsItemClickListener(this, apps, dialog, v));
        mDragLayer.addView(dialog);
    }

    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        try {
            startActivity(intent);
            ComponentName started = intent.getComponent();
            // Only a start that didn't throw is recorded, and only when the intent names a
            // component; implicit intents launch but are not listed.
            if (started != null) {
                mRecentApps.remove(started);
                mRecentApps.add(0, started);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
            return false;
        }
    }

    /** Does what the toolbox item that the user tapped stands for. */
    void runToolboxItem(String key) {
        // Keys not listed here do nothing.
        switch (key) {
            case "apps_manager":
                startActivitySafely(null, new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), key);
                break;
            case "launcher_edit_mode":
                mWorkspace.enterOverviewMode();
                break;
            case "tidy_icons":
                showClassifyDialog();
                break;
            case "t9_search":
                SearchActivity.launchSearch(this, false, true);
                break;
            case "hide_app":
                UnlockPatternActivity.openHiddenApps(this);
                break;
            case "usage_data":
                Utilities.generateMDBuilder(this).setTitle(R.string.usage_access_title)
                        .setMessage(R.string.usage_access_message)
                        .setPositiveButton(R.string.ok, new LauncherDialogListener2(1, this))
                        .setNegativeButton(R.string.cancel, new LauncherDialogListener2(0, this)).show();
                break;
            case "battery":
                startActivitySafely(null, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), key);
                break;
            case "eye_protection":
                startActivitySafely(null, new Intent(this, EyeProtectionActivity.class), key);
                break;
            case "control_center":
                // The control center is shown only while the overlay service's instance and its
                // view both exist.
                if (OverlayService.m != null && OverlayService.m.c != null) {
                    OverlayService.m.c.animateVisibility(true);
                }
                break;
            case "desktop_lock_switch":
                // Each tap flips the stored desktop lock.
                SettingData.setDesktopLockDesktop(this, !SettingData.getDesktopLockDesktop(this));
                break;
            default:
                break;
        }
    }

    public static void handleDialogClick(Launcher launcher, DialogInterface dialog) {
        dialog.dismiss();
    }

    /** The search page lists the apps last started from here, newest first. */
    public void setRecentAppsToSearchPage() {
        // The search page's list is replaced by a copy in mRecentApps' order.
        SearchActivity.recentApps.clear();
        SearchActivity.recentApps.addAll(mRecentApps);
    }

    public static Launcher getLauncher(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper, until the Launcher is reached.
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    /** The blurred wallpaper under a layer of the given colour. */
    public Bitmap getLauncherBlur(int color) {
        // The blur is copied as a mutable bitmap, so drawing the colour leaves the provider's
        // bitmap untouched. The fallback bitmap is at least 1x1.
        Bitmap blur = mBlurWallpaperProvider.mBlurWallpaperBitmap;
        // Until the first blur is ready, the colour layer alone stands for it.
        Bitmap bitmap = blur != null ? blur.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(Math.max(1, mDragLayer.getWidth()), Math.max(1, mDragLayer.getHeight()), Bitmap.Config.ARGB_8888);
        // drawColor blends over the whole bitmap, so a translucent colour tints it and an opaque
        // one covers it.
        new Canvas(bitmap).drawColor(color);
        return bitmap;
    }

    /**
     * The home screen as it is drawn now, blurred by drawing it small and scaling it back up, under
     * a layer of the given colour. Used where a live wallpaper gives no bitmap to blur.
     */
    public Bitmap getDragLayerBlur(int color, boolean scaleBack) {
        // An eighth of each side, at least 1 px; for example, a 1080x2340 layer is drawn into
        // 135x292.
        int width = Math.max(1, mDragLayer.getWidth() / 8);
        int height = Math.max(1, mDragLayer.getHeight() / 8);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // The scale shrinks the whole layer into the small bitmap. The matrix is then reset so the
        // colour fills it at pixel scale.
        canvas.scale(1 / 8f, 1 / 8f);
        mDragLayer.draw(canvas);
        canvas.setMatrix(null);
        canvas.drawColor(color);
        // Scaling back up with filtering smooths the eightfold reduction into a blur; without
        // scaleBack the small bitmap is returned.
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
