/*
 * Exercises the all-apps drawer of Launcher: opening and closing by button, back and swipe, the
 * sort dialog and the preference it stores, colour sort with its bar, the voice and search
 * buttons, and the drawer menu that sets the layout and the background. Each test starts a fresh
 * activity through start(), which runs the model's worker looper before the main looper so the
 * drawer is bound before any assertion. The tap, swipe, choose and menu helpers move the main
 * looper's clock on so ripples, dialogs and animations finish. list() forces measure and layout on
 * the vertical recycler so view holders exist for adapter positions. mController keeps the
 * activity controller, so a test can tell whether the activity was recreated.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welrovan.os14.launcher.allapps.AllAppsRecyclerView;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Set by start(); get() returns the activity the controller holds now, which is a new instance
     * after a recreation.
     */
    private ActivityController<Launcher> mController;

    @Before
    public void installApps() throws Exception {
        // The store keeps the first application it was asked with; each test has a new one.
        java.lang.reflect.Field store = prefs.PreferenceStore.class.getDeclaredField("sInstance");
        // The field is private, so access has to be opened before it is cleared.
        store.setAccessible(true);
        store.set(null, null);
        // Reuses LauncherTest's own setup to install the apps before any launcher starts, so the
        // first load sees them.
        new LauncherTest().installApps();
    }

    private Launcher start() {
        // setup() takes the activity through create, start and resume.
        mController = Robolectric.buildActivity(Launcher.class).setup();
        // Loading runs on the worker looper first; the main-looper idle that follows then runs the
        // work it handed back, so the drawer is filled when start returns.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        idle(0);
        return mController.get();
    }

    private static void idle(long millis) {
        // idleFor moves the clock on by millis and runs every task due by then; idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on a header button, then its ripple to the end. */
    private static void tap(Launcher launcher, int id) {
        launcher.findViewById(id).performClick();
        // 500 ms covers the ripple and whatever the click starts after it.
        idle(500);
    }

    static void swipe(Launcher launcher, float fromY, float toY) {
        // All events share one down time and one x of 100. Four moves 10 ms apart step evenly from
        // fromY to toY, e.g. 700 to 100 passes 550, 400, 250 and 100, and the up comes at 50 ms.
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
        // Lets the open or close animation run to its end.
        idle(500);
    }

    /** Picks the entry at index in the latest dialog, then OK. */
    private static void choose(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Selects the row as a user tap would; the positive button then confirms the choice, and
        // idle(0) runs what the dialog posted.
        list.performItemClick(list.getChildAt(index), index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static AllAppsRecyclerView list(Launcher launcher) {
        // Casts the drawer's first page to the vertical layout, so this only works while the
        // drawer is vertical.
        AllAppsRecyclerView list = ((AppsCustomizeCellLayoutNVertical) launcher.mAppsCustomizeContent.getPageAt(0))
                .getAppsCustomizeVerticalContainer();
        // A fixed 480 by 2000 size makes the recycler lay out its rows; without a layout pass
        // findViewHolderForAdapterPosition would find no holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static List<String> shownPackages(Launcher launcher) {
        List<String> packages = new ArrayList<>();
        // Keeps the order getShownApps returns, so comparing lists checks the order as well as
        // which apps are shown.
        for (AppInfo app : launcher.mAppsCustomizeContent.getShownApps()) {
            packages.add(app.componentName.getPackageName());
        }
        return packages;
    }

    /**
     * Opens by the button, then by a swipe, and checks the drawer host and the workspace swap
     * visibility each time.
     */
    @Test
    public void drawerOpensFromTheButtonOrASwipeShowsEveryAppLaunchesOneAndCloses() {
        Launcher launcher = start();
        launcher.findViewById(R.id.all_apps_button).performClick();
        idle(500);
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.getVisibility());
        // Alpha is animated, so it is compared with a tolerance after the 500 ms idle.
        assertEquals(1f, launcher.mAppsCustomizeTabHost.getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, launcher.mWorkspace.getVisibility());

        // The seven apps and the launcher itself, by name; a tap starts the app.
        AllAppsRecyclerView list = list(launcher);
        assertEquals(8, list.getAdapter().getItemCount());
        // Position 0 is com.example.app0 in the default order.
        BubbleTextView icon = (BubbleTextView) list.findViewHolderForAdapterPosition(0).itemView;
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertEquals("com.example.app0", info.componentName.getPackageName());
        icon.performClick();
        // The click starts the app's activity, which the shadow records instead of launching.
        assertEquals(info.componentName, shadowOf(launcher).getNextStartedActivity().getComponent());

        launcher.onBackPressed();
        idle(500);
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.GONE, launcher.mAppsCustomizeTabHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.mWorkspace.getVisibility());
        assertEquals(1f, launcher.mWorkspace.getAlpha(), 0.01f);

        // An upward swipe from y 700 to 100 opens the drawer; the same swipe downward closes it.
        swipe(launcher, 700, 100);
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.getVisibility());
        swipe(launcher, 100, 700);
        assertFalse(launcher.isAllAppsVisible());
    }

    /**
     * Sorting by install time and the custom-sort broadcast. Option 1 puts app4 (time 5000) first
     * and app2 (3000) second.
     */
    @Test
    public void sortDialogStoresTheChoiceOrdersTheAppsAndRepickingCustomBroadcasts() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Only these two packages get a first-install time, which is what puts them at the top
        // under option 1.
        pm.getInternalMutablePackageInfo("com.example.app4").firstInstallTime = 5000;
        pm.getInternalMutablePackageInfo("com.example.app2").firstInstallTime = 3000;
        Launcher launcher = start();
        launcher.showAllApps(false, false);
        idle(500);

        tap(launcher, R.id.sort_button);
        // Vertical drawers offer no colour sort.
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        choose(1);
        assertEquals(1, SettingData.getAppsSort(launcher));
        // The choice is read both through SettingData and from the raw preference, which stores it
        // as a string.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_apps_sort_new_second", null));
        AllAppsRecyclerView list = list(launcher);
        assertEquals("com.example.app4", ((ShortcutInfo) list.findViewHolderForAdapterPosition(0).itemView.getTag()).componentName.getPackageName());
        assertEquals("com.example.app2", ((ShortcutInfo) list.findViewHolderForAdapterPosition(1).itemView.getTag()).componentName.getPackageName());

        // The broadcast action is the launcher's package name followed by ".customSort".
        String customSort = launcher.getPackageName() + ".customSort";
        tap(launcher, R.id.sort_button);
        choose(3);
        assertEquals(3, SettingData.getAppsSort(launcher));
        // Picking custom when it is not already the sort only stores it; no broadcast goes out.
        assertFalse(sent(customSort));
        tap(launcher, R.id.sort_button);
        choose(3);
        // Picking custom again while it is already chosen sends the broadcast.
        assertTrue(sent(customSort));
    }

    private static boolean sent(String action) {
        // Robolectric records every broadcast the application sends; this looks for any with the
        // action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static AppInfo app(Launcher launcher, String name, int color) {
        // Built directly, without the package manager, so the test controls the app list fully.
        AppInfo app = new AppInfo(new ComponentName("com.example." + name, "Main"), name,
                UserHandleCompat.myUserHandle(), launcher.mIconCache);
        // Each icon is an 8 by 8 bitmap of one solid colour, so the colour sort sees exactly one
        // colour per app.
        app.iconBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        app.iconBitmap.eraseColor(color);
        return app;
    }

    @Test
    public void colourSortTurnsToNStyleShowsTheBarAndTheBarKeepsOneColour() {
        Launcher launcher = start();
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app(launcher, "blue", Color.BLUE));
        apps.add(app(launcher, "red", Color.RED));
        apps.add(app(launcher, "green", Color.GREEN));
        apps.add(app(launcher, "black", Color.BLACK));
        // Replaces the drawer's apps with these four before it is shown.
        launcher.bindAllApplications(apps);
        launcher.showAllApps(false, false);
        idle(500);

        AppsCustomizeTabHost host = launcher.mAppsCustomizeTabHost;
        // One tap sets the sort to 5, switches the layout to N Style and shows the colour bar.
        tap(launcher, R.id.color_sort_button);
        assertEquals(5, SettingData.getAppsSort(launcher));
        assertEquals("N Style", SettingData.getDrawerOrientation(launcher));
        assertEquals(View.VISIBLE, host.mColorBar.getVisibility());
        // By hue, dark icons last.
        assertEquals(List.of("com.example.red", "com.example.green", "com.example.blue", "com.example.black"), shownPackages(launcher));

        // Checking the green button stores the bar's choice and narrows the drawer to the one
        // green app, which the adapter's count of 1 confirms.
        host.mColorBar.check(R.id.color_green);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("color_guide_bar_chosen", 0));
        assertEquals(List.of("com.example.green"), shownPackages(launcher));
        assertEquals(1, list(launcher).getAdapter().getItemCount());

        // A second tap turns colour sort off: the sort goes back to 0, the bar hides and all four
        // apps are shown again.
        tap(launcher, R.id.color_sort_button);
        assertEquals(0, SettingData.getAppsSort(launcher));
        assertEquals(View.GONE, host.mColorBar.getVisibility());
        assertEquals(4, shownPackages(launcher).size());
    }

    @Test
    public void voiceSearchHandsTheVoiceIntentOn() {
        Launcher launcher = start();
        launcher.showAllApps(false, false);
        idle(500);
        tap(launcher, R.id.voice_button);
        // The voice button starts the recogniser's web-search intent, which the shadow records.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, started.getAction());
    }

    @Test
    public void searchOpensTheSearchPageWithTheAppsLastStarted() {
        Launcher launcher = start();
        launcher.showAllApps(false, false);
        idle(500);
        // Uses the first laid-out row, so the app it launches becomes the most recent one.
        View app = list(launcher).getChildAt(0);
        app.performClick();
        ComponentName started = shadowOf(launcher).getNextStartedActivity().getComponent();
        tap(launcher, R.id.search_button);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        // The search button starts SearchActivity, whose static recentApps list has to hold the
        // app just started in first place.
        assertEquals(com.example.search.SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(started, com.example.search.SearchActivity.recentApps.get(0));
    }

    /** Picks the menu's entry at index from its drop-down list. */
    private static void menu(Launcher launcher, int index) {
        // Opens the menu's drop-down after its ripple; the list is read from the spinner's
        // drop-down.
        tap(launcher, R.id.menu_ripple);
        ListView list = launcher.mAppsCustomizeTabHost.mMenuButton.getDropDownList().getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        idle(0);
    }

    /**
     * The menu's entry 1 sets the layout and entry 2 the background; choosing Dark recreates the
     * activity.
     */
    @Test
    public void menuSetsTheLayoutAndTheBackgroundAndTheDrawerShowsThem() {
        Launcher launcher = start();
        launcher.showAllApps(false, false);
        idle(500);

        // Entry 1 opens the layout dialog, and its entry 1 is Horizontal.
        menu(launcher, 1);
        choose(1);
        assertEquals("Horizontal", SettingData.getDrawerOrientation(launcher));
        // Pages of the home screen's grid: 4 by 6 holds the 8 apps on one page.
        CellLayout page = (CellLayout) launcher.mAppsCustomizeContent.getPageAt(0);
        assertEquals(8, page.getChildCount());
        // All eight apps fit on one page.
        assertEquals(1, launcher.mAppsCustomizeContent.getPageCount());

        // Entry 2 opens the background dialog, and its entry 1 is Dark.
        menu(launcher, 2);
        choose(1);
        assertEquals("Dark", SettingData.getDrawerBgColorStyle(launcher));
        // Gives the recreation time to run; mController.get() afterwards returns the new activity.
        idle(300);
        // The launcher is recreated with the drawer open and light labels on the dark colour.
        Launcher again = mController.get();
        assertNotSame(launcher, again);
        assertTrue(again.isAllAppsVisible());
        // The home screen is hidden behind it, as on a normal opening.
        assertEquals(View.INVISIBLE, again.mWorkspace.getVisibility());
        assertEquals(View.INVISIBLE, again.getHotseat().getVisibility());
        // A static flag that the dark choice sets.
        assertTrue(Launcher.DRAWER_NIGHT_MODE);

        // Entry 3 of the background dialog is Custom, which opens a second list of colours.
        menu(again, 2);
        choose(3);
        AlertDialog colors = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(colors).clickOnItem(2);
        idle(300);
        assertEquals("Custom", SettingData.getDrawerBgColorStyle(again));
        // The stored colour is entry 2 of drawer_bg_colors, the same index that was clicked.
        assertEquals(again.getResources().getIntArray(R.array.drawer_bg_colors)[2], SettingData.getDrawerBgColor(again));
    }

    @Test
    public void leavingTheColourLayoutsDropsColourSortAndTheSameCustomColourRecreatesNothing() {
        // Seeded before start: N Style layout, colour sort 5 and a custom background colour, so
        // the drawer opens with the colour bar shown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_drawer_slide_orientation", "N Style").putInt("pref_apps_sort", 5)
                .putString("pref_drawer_bg_color_style", "Custom").putInt("pref_drawer_bg_color", 0xf2616161).commit();
        Launcher launcher = start();
        launcher.showAllApps(false, false);
        idle(500);
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.mColorBar.getVisibility());

        // Horizontal keeps colour sort; Vertical drops it.
        menu(launcher, 1);
        // Layout entry 1, Horizontal: the sort stays 5, but the bar hides.
        choose(1);
        assertEquals(5, SettingData.getAppsSort(launcher));
        assertEquals(View.GONE, launcher.mAppsCustomizeTabHost.mColorBar.getVisibility());
        menu(launcher, 1);
        // Layout entry 0, Vertical: colour sort is not kept and the sort drops to 0.
        choose(0);
        assertEquals(0, SettingData.getAppsSort(launcher));

        // The colour that is already the custom one.
        menu(launcher, 2);
        // Custom again, then colour 1 from the list.
        choose(3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(300);
        // The controller still holds the same activity, so no recreation happened.
        assertSame(launcher, mController.get());
    }
}
