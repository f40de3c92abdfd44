/*
 * Robolectric tests that drive the hidden-apps and private-folder flows from end to end: settings,
 * the app chooser, the hidden-apps grid, the pattern screens and the two-finger gesture on the
 * workspace. Each test starts a launcher with test apps installed and the first-run screens turned
 * off. The helpers pass control from screen to screen by taking the intent queued on one
 * activity's shadow and building the activity it names. The order of clicks therefore matters,
 * because each helper uses up the intent that the step before it queued. idle() drains both the
 * loader's worker thread and the main looper, so model changes are applied before any assertion
 * reads them.
 */
package com.welrovan.os14.launcher.hide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.ABCChoseAppsActivity;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.HomeScreenEditingTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.locker.ChooseLockPattern;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.welrovan.os14.launcher.util.MainThreadInitializedObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import activitystate.ActivityStateUtil;

@RunWith(RobolectricTestRunner.class)
public class HideAppsTest {
    /**
     * One of the installed test apps; the first test checks that it starts on the home screen
     * before hiding it.
     */
    private static final ComponentName HIDDEN = new ComponentName("com.example.app2", "com.example.app2.Main");
    private ActivityController<Launcher> mLauncherController;
    private Launcher mLauncher;

    @Before
    public void startLauncher() throws Exception {
        // Cleared before the launcher is built as well as after each test, so the launcher below
        // creates its LauncherAppState against this test's application and settings.
        forgetAppState();
        HomeScreenEditingTest.installApps(0, 5);
        // The terms were accepted and the gesture guide seen on an earlier start.
        SettingData.setIsFirstRunWelcome(RuntimeEnvironment.getApplication(), false);
        SettingData.setIsShowHomeGestureGuide(RuntimeEnvironment.getApplication(), false);
        // setup() runs the launcher up to resumed; idle() then lets the loader fill the workspace
        // before any test reads homeScreenApps().
        mLauncherController = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        mLauncher = mLauncherController.get();
    }

    /**
     * The process-wide state is made again for the next application, whose settings are new: it
     * would keep reading the hidden apps of an earlier test.
     */
    @After
    public void forgetAppState() throws Exception {
        // The private field is set through reflection; if it is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field state = MainThreadInitializedObject.class.getDeclaredField("mValue");
        state.setAccessible(true);
        state.set(LauncherAppState.INSTANCE, null);
    }

    private static void idle() throws Exception {
        // LauncherModel's static worker thread is read through reflection as a HandlerThread;
        // because the field is static, get(null) reads it.
        Field worker = Class.forName("com.welrovan.os14.launcher.LauncherModel").getDeclaredField("sWorkerThread");
        worker.setAccessible(true);
        // Twice: the main thread's work (a recreated launcher) may start the loader again.
        for (int i = 0; i < 2; i++) {
            // The worker runs first and the main looper second: loader results that the worker
            // posts to the main thread are only applied once the main looper has idled.
            shadowOf(((android.os.HandlerThread) worker.get(null)).getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Checks that the intent exists and names the expected class before building, so a flow that
     * started some other screen fails here with an assertion rather than later with a cast or null
     * error.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private LauncherSetting openSettings() {
        // Pausing stands for leaving the home screen; the tests call resume() later to come back
        // and reload.
        mLauncherController.pause();
        LauncherSetting.startLauncherSetting(mLauncher);
        return start(LauncherSetting.class, shadowOf(mLauncher).getNextStartedActivity());
    }

    /** Checks the given apps in the chooser that the activity started, and hands its answer back. */
    private static Intent chooseApps(Activity from, ComponentName... apps) {
        // The same request intent is handed back with the result so the shadow can match it to the
        // caller's request code.
        Intent request = shadowOf(from).getNextStartedActivity();
        ABCChoseAppsActivity chooser = start(ABCChoseAppsActivity.class, request);
        ListView list = chooser.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            String label = list.getItemAtPosition(i).toString();
            for (ComponentName app : apps) {
                // A row is checked only when its toString equals the app's class name; an app with
                // no matching row is silently left unchosen, and only the callers' later size
                // assertions catch that.
                if (label.equals(app.getClassName())) {
                    list.setItemChecked(i, true);
                }
            }
        }
        // button1 confirms the choice; the chooser must then be finishing, and its result intent
        // is forwarded to the caller as RESULT_OK.
        chooser.findViewById(android.R.id.button1).performClick();
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Collects components from every page of the paged grid, in page order and then position
     * order; every child's tag must be an AppInfo, or the cast throws.
     */
    private static List<ComponentName> gridApps(HideAppsShowActivity grid) {
        List<ComponentName> apps = new ArrayList<>();
        ViewGroup pages = grid.findViewById(R.id.hide_apps_view);
        for (int p = 0; p < pages.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                apps.add(((AppInfo) page.getChildAt(i).getTag()).componentName);
            }
        }
        return apps;
    }

    /**
     * Searches only the first page and returns null when the app is not there, so clicking the
     * result then throws NullPointerException.
     */
    private static View gridIcon(HideAppsShowActivity grid, ComponentName app) {
        ViewGroup page = (ViewGroup) ((ViewGroup) grid.findViewById(R.id.hide_apps_view)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (((AppInfo) page.getChildAt(i).getTag()).componentName.equals(app)) {
                return page.getChildAt(i);
            }
        }
        return null;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a pattern over the pattern screen's dots, 0 top left to 8 bottom right. */
    private static void draw(Activity activity, String dots) {
        View view = activity.findViewById(android.R.id.input);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            // Each character must be a digit from 0 to 8; anything else puts the touch outside the
            // 3 by 3 grid.
            int dot = dots.charAt(i) - '0';
            // Maps the dot to the centre of its cell: dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1,
            // giving x = 2.5 · width / 3 and y = 1.5 · height / 3.
            float x = (dot % 3 + 0.5f) * view.getWidth() / 3;
            float y = (dot / 3 + 0.5f) * view.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            // The last dot also gets ACTION_UP at the same point, so a one-digit pattern is sent
            // as DOWN followed by UP; all events share one timestamp.
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With the hidden-app lock still off, the grid is the next activity after the chooser; once
     * the lock is on, the pattern test shows an unlock screen between them.
     */
    private HideAppsShowActivity hideFromSettings(ComponentName app) {
        LauncherSetting setting = openSettings();
        Preference entry = setting.findPreference("pref_hide_apps_setting");
        entry.performClick(setting.getPreferenceScreen());
        chooseApps(setting, app);
        return start(HideAppsShowActivity.class, shadowOf(setting).getNextStartedActivity());
    }

    private static List<ComponentName> homeScreenApps() {
        List<ComponentName> apps = new ArrayList<>();
        // Reads the model's static workspace list; every item must be a ShortcutInfo, so a folder
        // or widget on the home screen would make the cast throw.
        for (ItemInfo item : com.welrovan.os14.launcher.LauncherModel.sBgDataModel.workspaceItems) {
            apps.add(((ShortcutInfo) item).componentName);
        }
        return apps;
    }

    @Test
    public void hiddenAppsLeaveTheHomeScreenAndOpenFromTheirGrid() throws Exception {
        assertTrue(homeScreenApps().contains(HIDDEN));
        HideAppsShowActivity grid = hideFromSettings(HIDDEN);
        List<ComponentName> shown = gridApps(grid);
        assertEquals(1, shown.size());
        assertEquals(HIDDEN, shown.get(0));

        // Clicking the icon starts the hidden app's own component from the grid.
        gridIcon(grid, HIDDEN).performClick();
        assertEquals(HIDDEN, shadowOf(grid).getNextStartedActivity().getComponent());

        // Back on the home screen the launcher loads again, without the hidden app.
        mLauncherController.resume();
        idle();
        assertFalse(homeScreenApps().contains(HIDDEN));
        assertTrue(homeScreenApps().contains(new ComponentName("com.example.app1", "com.example.app1.Main")));
        boolean stillKnown = false;
        // Hiding only takes the app off the workspace: it must still be present in the model's
        // all-apps list.
        for (AppInfo app : LauncherAppState.getInstance(mLauncher).getModel().mBgAllAppsList) {
            stillKnown |= app.componentName.equals(HIDDEN);
        }
        assertTrue(stillKnown);
    }

    @Test
    public void privateFolderKeepsItsOwnList() throws Exception {
        // Request code 1002 opens the grid as the private folder, which has its own title, no lock
        // button and an empty list; hidden apps use 1001.
        Intent intent = new Intent(mLauncher, HideAppsShowActivity.class).putExtra("extra_request_code", 1002);
        HideAppsShowActivity folder = start(HideAppsShowActivity.class, intent);
        assertEquals(mLauncher.getString(R.string.label_private_folder),
                ((TextView) folder.findViewById(R.id.hide_apps_show_title)).getText().toString());
        assertEquals(View.GONE, folder.findViewById(R.id.btn_hide_apps_lock).getVisibility());
        assertTrue(gridApps(folder).isEmpty());

        folder.findViewById(R.id.btn_add_app_to_hide_apps).performClick();
        ComponentName app = new ComponentName("com.example.app3", "com.example.app3.Main");
        chooseApps(folder, app);
        assertEquals(1, gridApps(folder).size());
        assertEquals(app, gridApps(folder).get(0));
        // The chosen app is stored in the private folder's own JSON setting, while the hidden-apps
        // setting stays an empty string.
        assertTrue(SettingData.getPrivateFolderAppsJson(folder).contains(app.flattenToString()));
        assertEquals("", SettingData.getHideAppsJson(folder));
    }

    @Test
    public void lockedHiddenAppsAskForThePatternAndRefuseAWrongOne() throws Exception {
        HideAppsShowActivity grid = hideFromSettings(HIDDEN);
        // The grid's lock button: with no pattern yet the notice offers to set one.
        grid.findViewById(R.id.btn_hide_apps_lock).performClick();
        // Two dialogs are confirmed in a row, and the second confirmation leads the grid to start
        // the pattern chooser.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent chooseRequest = shadowOf(grid).getNextStartedActivity();
        ChooseLockPattern choose = start(ChooseLockPattern.class, chooseRequest);
        // The same five-dot pattern is drawn twice, as a first drawing and then its confirmation,
        // which finishes the chooser.
        draw(choose, "01258");
        draw(choose, "01258");
        assertTrue(choose.isFinishing());
        // The result is delivered back to the grid by hand; the grid then starts the security
        // settings screen.
        shadowOf(grid).receiveResult(chooseRequest, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        ABCCommonSecurityAndPrivacyPrefActivity security = start(ABCCommonSecurityAndPrivacyPrefActivity.class,
                shadowOf(grid).getNextStartedActivity());
        CheckBoxPreference lock = (CheckBoxPreference) security.findPreference("pref_common_lock_hidden_app");
        // Clicking the unchecked box checks it, which stores the hidden-app lock setting as true.
        lock.performClick(security.getPreferenceScreen());
        assertTrue(SettingData.getCommonLockHiddenApp(security));

        // Opening the hidden apps again now goes through the pattern.
        LauncherSetting setting = openSettings();
        setting.findPreference("pref_hide_apps_setting").performClick(setting.getPreferenceScreen());
        chooseApps(setting, HIDDEN);
        UnlockPatternActivity unlock = start(UnlockPatternActivity.class, shadowOf(setting).getNextStartedActivity());
        // A pattern that differs from the stored one keeps the unlock screen open, starts nothing
        // and shows the wrong-pattern message.
        draw(unlock, "0124");
        assertFalse(unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertEquals(unlock.getString(R.string.unlock_pattern_wrong),
                ((TextView) unlock.findViewById(android.R.id.message)).getText().toString());
        draw(unlock, "01258");
        assertTrue(unlock.isFinishing());
        Intent opened = shadowOf(unlock).getNextStartedActivity();
        assertEquals(HideAppsShowActivity.class.getName(), opened.getComponent().getClassName());
        // The unlock screen passes 1001, the hidden-apps request code, rather than the private
        // folder's 1002.
        assertEquals(1001, opened.getIntExtra("extra_request_code", 0));
    }

    @Test
    public void patternIsKeptOnlyWhenLongEnoughAndDrawnTwiceAlike() {
        Intent intent = new Intent(mLauncher, ChooseLockPattern.class);
        ChooseLockPattern choose = start(ChooseLockPattern.class, intent);
        // Three dots drawn twice alike are still refused, so the chooser stays open.
        draw(choose, "012");
        draw(choose, "012");
        assertFalse(choose.isFinishing());
        // Two different four-dot drawings do not match, so nothing is stored and the stored
        // pattern reads as an empty string.
        draw(choose, "0124");
        draw(choose, "0125");
        assertFalse(choose.isFinishing());
        assertEquals("", SettingData.getCommonChangeUnlockPattern(choose));
        // After a mismatch the pattern starts over: a new first drawing, then its confirmation.
        draw(choose, "3456");
        draw(choose, "3456");
        assertTrue(choose.isFinishing());
        // The stored pattern is the dot digits as a string.
        assertEquals("3456", SettingData.getCommonChangeUnlockPattern(choose));
    }

    /**
     * Builds a two-finger event with pointers at x 100 and 300 and a shared y; the action is ORed
     * with pointer index 1 (1 << ACTION_POINTER_INDEX_SHIFT), so POINTER_DOWN and POINTER_UP refer
     * to the second finger.
     */
    public static MotionEvent twoFingers(int action, long time, float y) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = 100 + 200 * i;
            coords[i].y = y;
        }
        // The arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(time, time, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingerGestureOpensHiddenAppsOnlyPastItsGate() throws Exception {
        HideAppsShowActivity grid = hideFromSettings(HIDDEN);
        grid.findViewById(R.id.btn_hide_apps_gestureon).performClick();
        // Without Prime or VIP, confirming shows the in-app message toast and leaves the gesture
        // preference unwritten, so it reads as null.
        press(DialogInterface.BUTTON_POSITIVE);
        // Neither Prime nor VIP: the gesture stays off.
        assertEquals(mLauncher.getString(R.string.pref_prime_features_inapp_message), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceManager.getDefaultSharedPreferences(grid).getString("pref_guesture_two_fingers_up", null));

        // After setVip, the same two steps write the gesture preference and set Workspace's static
        // flag.
        ActivityStateUtil.setVip(grid);
        grid.findViewById(R.id.btn_hide_apps_gestureon).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("13", PreferenceManager.getDefaultSharedPreferences(grid).getString("pref_guesture_two_fingers_up", null));
        assertTrue(Workspace.sTwoFingersUpDownOn);

        mLauncherController.resume();
        idle();
        Launcher launcher = mLauncherController.get();
        Workspace workspace = launcher.mWorkspace;
        long time = SystemClock.uptimeMillis();
        // No MOVE events are sent: the swipe goes from 80 % of the workspace height at
        // pointer-down straight to 30 % at pointer-up.
        float bottom = workspace.getHeight() * 0.8f;
        workspace.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        workspace.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, time, bottom));
        workspace.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, time, workspace.getHeight() * 0.3f));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        // The upward two-finger swipe must make the relaunched launcher start the hidden-apps
        // grid.
        assertNotNull(opened);
        assertEquals(HideAppsShowActivity.class.getName(), opened.getComponent().getClassName());
    }
}
