/*
 * Robolectric tests for the launcher's settings screen. They check that each preference stores its
 * value and that the home screen, folders, dock and gestures follow that value. Each test starts a
 * launcher over installed apps, opens LauncherSetting through the same static entry the launcher
 * uses, acts on preferences through the click, pick and change helpers, and reads the default
 * SharedPreferences back. Tests that check the home screen pause the launcher before opening the
 * settings and resume it afterwards, because the changes are only expected to show after that
 * resume. Background work is drained by idling the model's worker looper and the main looper.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.hide.HideAppsTest;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import settings.AllSupportAudioAppActivity;
import settings.ControlCenterButtonSetting;
import settings.ControlCenterControlsSetting;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
    /**
     * Kept so tests can pause the launcher before opening the settings and resume it later, which
     * is when the stored settings are expected to reach the home screen.
     */
    private ActivityController<Launcher> mLauncherController;
    private Launcher mLauncher;
    /**
     * Set by openSettings and used only to destroy the settings activity, so the test can check
     * that its receiver is unregistered.
     */
    private ActivityController<LauncherSetting> mSettingController;

    @Before
    public void startLauncher() {
        // Apps are installed before the launcher is built, so the first load puts icons on page 0.
        // makeFolder and the icon tests rely on those icons being there.
        HomeScreenEditingTest.installApps(0, 5);
        mLauncherController = Robolectric.buildActivity(Launcher.class).setup();
        // Without this idle the workspace is still empty when tests read its cells.
        idle();
        mLauncher = mLauncherController.get();
    }

    /**
     * Drains both loopers that matter to the launcher model.
     */
    private static void idle() {
        // The worker looper goes first, so whatever it posts to the main looper is run by the idle
        // on the next line.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen as the launcher's entry starts it. */
    private LauncherSetting openSettings() {
        // The launcher is paused first. The tests that resume it later then go through a real
        // pause/resume cycle, and that cycle is when the new settings are expected to appear.
        mLauncherController.pause();
        LauncherSetting.startLauncherSetting(mLauncher);
        Intent intent = shadowOf(mLauncher).getNextStartedActivity();
        // Checks that the launcher's entry points at LauncherSetting before that intent is used to
        // build the activity.
        assertEquals(LauncherSetting.class.getName(), intent.getComponent().getClassName());
        mSettingController = Robolectric.buildActivity(LauncherSetting.class, intent).setup();
        return mSettingController.get();
    }

    /**
     * Taps a preference the way the list would, by passing the root screen to the
     * android.preference performClick. It then runs whatever the click posted to the main looper,
     * such as showing a dialog.
     */
    private static Preference click(LauncherSetting setting, String key) {
        Preference preference = setting.findPreference(key);
        preference.performClick(setting.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /** A tap on the list preference, then on its entry of that index. */
    private static Preference pick(LauncherSetting setting, String key, int index) {
        Preference preference = click(setting, key);
        // clickOnItem takes an index into the list shown by the dialog that the click just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /** What the preference does when the user picks a new value. */
    private static boolean change(Preference preference, Object value) {
        // The listener is called directly, so the framework does not persist anything on the
        // test's behalf. A false result means the preference refused to store the value itself
        // (see searchBarStyleAndPersistentBarAreStored).
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    private static AlertDialog latestDialog() {
        // The cast fails if the latest dialog is not an androidx AlertDialog, so each caller
        // depends on the settings using that class.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // Each button index is a DialogInterface constant. The idle afterwards runs the handler's
        // posted work before the test checks its effects.
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsOpenWithTheirEntries() {
        LauncherSetting setting = openSettings();
        assertNotNull(setting.findPreference("pref_guesture_swipe_up"));
        assertNotNull(setting.findPreference("pref_backup"));
        assertNotNull(setting.pref_icon_theme);
        // The folder grid summary reads "rows x columns" with a default of 3 by 3. Picking the
        // third entry in the folder test turns it into "5 x 3".
        assertEquals("3 x 3", setting.pref_max_folder_grid_size.getSummary().toString());
    }

    @Test
    public void gestureOpensTheAppPickedForIt() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_guesture_double_tap");
        // The gesture entry is expected to start the app chooser rather than show a dialog.
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), chooser.getComponent().getClassName());
        AppChooserActivity activity = Robolectric.buildActivity(AppChooserActivity.class, chooser).setup().get();
        // The last app in the chooser is picked, and its label is kept to compare with the
        // preference summary later.
        int index = activity.getListAdapter().getCount() - 1;
        String label = activity.getListAdapter().getItem(index).toString();
        shadowOf(activity.getListView()).performItemClick(index);
        assertTrue(activity.isFinishing());
        String stored = prefs().getString("pref_guesture_double_tap", null);
        assertNotNull(ComponentName.unflattenFromString(stored));
        // The summary only shows the picked label after this refresh, since the chooser ran in
        // another activity.
        LauncherSetting.updateSettingPreference(setting);
        assertEquals(label, setting.findPreference("pref_guesture_double_tap").getSummary().toString());
    }

    @Test
    public void gesturesSetInTheSettingsRunOnTheHomeScreen() {
        LauncherSetting setting = openSettings();
        String[] keys = {"pref_guesture_double_tap", "pref_guesture_swipe_down", "pref_guesture_two_fingers_down"};
        for (int i = 0; i < keys.length; i++) {
            click(setting, keys[i]);
            AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class,
                    shadowOf(setting).getNextStartedActivity()).setup().get();
            // Item i + 1 gives each gesture a different app, so a launch cannot be credited to the
            // wrong gesture.
            shadowOf(chooser.getListView()).performItemClick(i + 1);
        }

        // A double tap on an empty spot of the home screen, a swipe down and two fingers down: each starts its app.
        Launcher launcher = HomeScreenEditingTest.start();
        int[] spot = HomeScreenEditingTest.cellCenter(launcher, 3, 4);
        long t = SystemClock.uptimeMillis();
        // Four events 100 ms apart alternate down and up (down at t, up at t+100, down at t+200,
        // up at t+300). That is two taps on the same empty cell, a double tap.
        for (int i = 0; i < 4; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, spot[0], spot[1], 0));
        }
        // The component that was started must equal the string stored for that gesture.
        assertEquals(prefs().getString(keys[0], null), shadowOf(launcher).getNextStartedActivity().getComponent().flattenToString());
        DrawerTest.swipe(launcher, 100, 700);
        assertEquals(prefs().getString(keys[1], null), shadowOf(launcher).getNextStartedActivity().getComponent().flattenToString());
        Workspace workspace = launcher.mWorkspace;
        // The first finger goes down at 30% of the workspace height. With a height of 1000 px that
        // is 300 px, and the second finger's move ends at 800 px (80%), so the two-finger stroke
        // goes downward.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, workspace.getHeight() * 0.3f, 0));
        workspace.dispatchTouchEvent(HideAppsTest.twoFingers(MotionEvent.ACTION_POINTER_DOWN, t, workspace.getHeight() * 0.3f));
        workspace.dispatchTouchEvent(HideAppsTest.twoFingers(MotionEvent.ACTION_POINTER_UP, t, workspace.getHeight() * 0.8f));
        assertEquals(prefs().getString(keys[2], null), shadowOf(launcher).getNextStartedActivity().getComponent().flattenToString());
    }

    @Test
    public void sizesAndMarginsAreStoredAndShownOnTheHomeScreen() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_dock_icon_size");
        // The seek bar lives in the dialog the click opened, so it is found by searching that
        // dialog's view tree.
        SeekBar bar = findSeekBar(latestDialog());
        // Progress is set to 77 but read back as 80, so the dialog adjusts the raw value rather
        // than keeping it as set.
        bar.setProgress(77);
        assertEquals(80, bar.getProgress());
        // Nothing is stored until the positive button is pressed.
        press(DialogInterface.BUTTON_POSITIVE);
        ((CheckBoxPreference) setting.findPreference("pref_dock_show_label")).getOnPreferenceChangeListener()
                .onPreferenceChange(setting.findPreference("pref_dock_show_label"), false);
        // The third margin entry stores a 16 dp left padding for the desktop pages, and its
        // summary shows "16 dp".
        assertEquals("16 dp", pick(setting, "pref_desktop_horizontal_margin", 2).getSummary().toString());

        // The changes are only checked after this resume, matching the pause done in openSettings.
        mLauncherController.resume();
        BubbleTextView dockIcon = (BubbleTextView) mLauncher.getHotseat().getCurLayout().getChildAt(0, 0);
        int base = mLauncher.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // Progress 80 is expected to draw dock icons at 1.3 times app_icon_size, rounded. A 48 px
        // base gives round(62.4) = 62 px.
        assertEquals(Math.round(base * 1.3f), dockIcon.getIcon().getBounds().width());
        // The dock label is now empty because pref_dock_show_label was set to false above.
        assertEquals("", dockIcon.getText().toString());
        CellLayout page = mLauncher.mWorkspace.getScreenWithId(0);
        assertEquals(Utilities.pxFromDp(16, mLauncher.getResources().getDisplayMetrics()), page.getPaddingLeft());
        // Desktop icons keep their titles, so the dock label setting does not carry over to the
        // pages.
        assertEquals(((ShortcutInfo) page.getChildAt(0, 0).getTag()).title, ((BubbleTextView) page.getChildAt(0, 0)).getText());
    }

    private static SeekBar findSeekBar(Dialog dialog) {
        return findSeekBar(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search through the view tree. It returns the first SeekBar in child order, or
     * null if there is none, and callers then fail with an exception.
     */
    private static SeekBar findSeekBar(android.view.View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SeekBar bar = findSeekBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Test
    public void desktopIconSizeIsCappedOnTallGrids() {
        // A 6 by 6 grid is stored before the settings open, so the icon size dialog reads it when
        // it is built.
        prefs().edit().putInt("pref_desktop_grid_row", 6).putInt("pref_desktop_grid_column", 6).commit();
        LauncherSetting setting = openSettings();
        click(setting, "pref_desktop_icon_size");
        SeekBar bar = findSeekBar(latestDialog());
        bar.setProgress(100);
        // On this grid the bar tops out at 40 however high it is set, and a low value such as 3
        // comes back as 0.
        assertEquals(40, bar.getProgress());
        bar.setProgress(3);
        assertEquals(0, bar.getProgress());
        press(DialogInterface.BUTTON_POSITIVE);
        // The lowest progress corresponds to half the normal desktop icon size.
        assertEquals(0.5f, SettingData.getDesktopIconScale(setting), 0.001f);
    }

    /** A folder of the first two apps on the first page. */
    private FolderIcon makeFolder() {
        // This assumes the first page has app icons at cells (0,0) and (1,0), which the apps
        // installed in startLauncher provide.
        CellLayout page = mLauncher.mWorkspace.getScreenWithId(0);
        View second = page.getChildAt(1, 0);
        // The second icon's view is taken off the page first, and only its ShortcutInfo goes into
        // the folder created at cell (0,0) with the first icon.
        page.removeView(second);
        return mLauncher.addFolder(page, page.getChildAt(0, 0), (ShortcutInfo) second.getTag(), ItemInfo.CONTAINER_DESKTOP, 0, new int[]{0, 0});
    }

    @Test
    public void folderGridAndTitleSizeAreStoredAndTheFoldersOpenOnThem() {
        FolderIcon folder = makeFolder();
        LauncherSetting setting = openSettings();
        click(setting, "pref_folder_title_size");
        // Progress 100 is expected to make folder item labels 16 dp, which is checked at the end
        // of the test.
        findSeekBar(latestDialog()).setProgress(100);
        press(DialogInterface.BUTTON_POSITIVE);
        click(setting, "pref_max_folder_grid_size");
        // The grid list is tapped by position. The third entry stores 5 rows under
        // pref_max_folder_grid_row_size.
        shadowOf(latestDialog().getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs().getInt("pref_max_folder_grid_row_size", 0));
        assertEquals("5 x 3", setting.pref_max_folder_grid_size.getSummary().toString());

        mLauncherController.resume();
        // Opening the folder after the resume builds its content grid from the stored sizes.
        folder.performClick();
        CellLayout content = mLauncher.getOpenFolder().mContent;
        assertEquals(3, content.mCountX);
        assertEquals(5, content.mCountY);
        // The second app is expected at cell (1,0) of the open folder, so items fill row by row.
        assertEquals(folder.getFolderInfo().contents.get(1), content.getChildAt(1, 0).getTag());
        float size = Utilities.pxFromDp(16, mLauncher.getResources().getDisplayMetrics());
        assertEquals(size, ((BubbleTextView) content.getChildAt(0, 0)).getTextSize(), 0.5f);
        // The folder title size applies only to labels inside the open folder. The folder icon's
        // own label keeps a different size.
        assertNotEquals(size, folder.getTextSize(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderPreviewStyleIsStoredAndTheFolderIconsShowIt() {
        FolderIcon folder = makeFolder();
        // Before the change, the top-center pixel of the folder preview is drawn, meaning the
        // background there is not transparent.
        assertNotEquals(0, Color.alpha(folder.getPreview().getPixel(folder.getPreview().getWidth() / 2, 0)));
        LauncherSetting setting = openSettings();
        click(setting, "pref_folder_preview_style");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("clip", prefs().getString("pref_folder_preview_style", null));
        // With the "clip" style, the preview background preference is disabled because it no
        // longer applies.
        assertFalse(setting.pref_key_folder_preview_background.isEnabled());

        mLauncherController.resume();
        Bitmap preview = ((BitmapDrawable) folder.getIcon()).getBitmap();
        // After the resume, the folder icon is redrawn and the same top-center pixel is now
        // transparent.
        assertEquals(0, Color.alpha(preview.getPixel(preview.getWidth() / 2, 0)));
    }

    @Test
    public void searchBarStyleAndPersistentBarAreStored() {
        LauncherSetting setting = openSettings();
        // The listener refuses the value, yet it still stores a matching search page style under a
        // different key.
        assertFalse(change(setting.findPreference("pref_desktop_search_style"), "google_search_style"));
        assertEquals("google_search_page", prefs().getString("pref_search_page_style", null));
        click(setting, "pref_persistent_search_bar");
        assertTrue(prefs().getBoolean("pref_persistent_search_bar", false));

        click(setting, "pref_search_page");
        // The search page entry starts its screen for a result, so the intent is taken from the
        // for-result queue.
        Intent intent = shadowOf(setting).getNextStartedActivityForResult().intent;
        SearchStyleActivity style = Robolectric.buildActivity(SearchStyleActivity.class, intent).setup().get();
        // Picking the first style writes the preference directly from that activity.
        shadowOf(style.getListView()).performItemClick(0);
        assertEquals("enhanced_search_page", prefs().getString("pref_search_page_style", null));
    }

    @Test
    public void hidingTheStatusBarTurnsSwipeDownOnAndDarkIconsOffAndTheHomeScreenFullScreen() {
        LauncherSetting setting = openSettings();
        // The dark icon box is checked first so the test can see the hide action clear it.
        setting.pref_desktop_status_dark_icon.setChecked(true);
        click(setting, "pref_desktop_hide_notification_bar");
        // The box stays unchecked until the confirmation dialog is accepted.
        assertFalse(setting.pref_desktop_hide_notification_bar.isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(setting.pref_desktop_hide_notification_bar.isChecked());
        // Accepting also stores "1" for pref_guesture_swipe_down and turns dark status icons off
        // and disables them.
        assertEquals("1", prefs().getString("pref_guesture_swipe_down", null));
        assertFalse(setting.pref_desktop_status_dark_icon.isEnabled());
        assertFalse(setting.pref_desktop_status_dark_icon.isChecked());

        mLauncherController.resume();
        assertEquals(View.GONE, mLauncher.mStatusBar.getVisibility());
        // The hidden bar is expected to put FLAG_FULLSCREEN on the launcher window, and not only
        // to hide the launcher's own status bar view.
        assertNotEquals(0, mLauncher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLauncherController.pause();
        // Unchecking needs no confirmation: the second click alone restores the bar and clears the
        // flag after the next resume.
        click(setting, "pref_desktop_hide_notification_bar");
        mLauncherController.resume();
        assertEquals(View.VISIBLE, mLauncher.mStatusBar.getVisibility());
        assertEquals(0, mLauncher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void darkStatusIconsAreStored() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_desktop_status_dark_icon");
        assertTrue(prefs().getBoolean("pref_desktop_status_dark_icon", false));
    }

    @Test
    public void showingNotificationsAsksForAccessWhenItIsMissing() {
        LauncherSetting setting = openSettings();
        // No listener has access (an empty value, so that androidx's cached list is read again).
        Settings.Secure.putString(setting.getContentResolver(), "enabled_notification_listeners", "");
        click(setting, "pref_desktop_show_notification");
        // Without access the box stays off, and a dialog offers to open the system listener
        // settings.
        assertFalse(setting.pref_desktop_show_notification.isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(setting).getNextStartedActivity().getAction());

        // The value now names a component of this app, so access counts as granted and a plain
        // click checks the box.
        Settings.Secure.putString(setting.getContentResolver(), "enabled_notification_listeners",
                setting.getPackageName() + "/.Listener");
        click(setting, "pref_desktop_show_notification");
        assertTrue(setting.pref_desktop_show_notification.isChecked());
    }

    @Test
    public void controlCenterIsRefusedWithoutTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        LauncherSetting setting = openSettings();
        // The box starts unchecked so the test can tell whether the refused click changed it.
        setting.pref_enable_control_center.setChecked(false);
        click(setting, "pref_launcher_control_center_enable");
        assertFalse(setting.pref_enable_control_center.isChecked());
        // tempPreference remembers which preference is waiting for the permission screen's result.
        assertEquals(setting.pref_enable_control_center, setting.tempPreference);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent overlay = shadowOf(setting).peekNextStartedActivityForResult().intent;
        // The overlay permission screen is started for a result with request code 2112, and that
        // intent is replayed below.
        assertEquals(2112, shadowOf(setting).peekNextStartedActivityForResult().requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // The result code passed is 0. So it is the permission check, now true, that checks the
        // box, and tempPreference is cleared afterwards.
        shadowOf(setting).receiveResult(overlay, 0, null);
        assertTrue(setting.pref_enable_control_center.isChecked());
        assertNull(setting.tempPreference);
    }

    @Test
    public void defaultHomeAppHintLeadsToTheHomeChooser() {
        // A second home activity is registered so the launcher is not the only home app, and the
        // default-home box starts unchecked.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.home";
        other.activityInfo.name = "com.example.home.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        LauncherSetting setting = openSettings();
        CheckBoxPreference pref = (CheckBoxPreference) click(setting, "pref_default_launcher");
        assertFalse(pref.isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the hint opens the system home settings and closes the dialog.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void exitClosesTheLauncherAndTheSettings() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_exit_launcher");
        // One tap is expected to finish both activities.
        assertTrue(setting.isFinishing());
        assertTrue(mLauncher.isFinishing());
    }

    @Test
    public void iconThemeShowsTheThemeIcon() {
        // The theme is set before the settings open, so the icon theme row reads it when it binds.
        prefs().edit().putString("pref_theme_package_name", "native").commit();
        LauncherSetting setting = openSettings();
        android.widget.ListView list = setting.getListView();
        // The list must be measured before the adapter hands out views.
        list.measure(0, 0);
        ImageView icon = null;
        for (int i = 0; i < list.getAdapter().getCount() && icon == null; i++) {
            // The adapter position of the icon theme row is found by identity. Its view is then
            // built so getWidget returns the bound ImageView. If the row is missing, icon stays
            // null and the assertion fails.
            if (list.getAdapter().getItem(i) == setting.pref_icon_theme) {
                list.getAdapter().getView(i, null, list);
                icon = (ImageView) setting.pref_icon_theme.getWidget();
            }
        }
        assertNotNull(icon.getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconStyleShapesTheHomeScreenIconsOrPutsTheOwnImageBehindThem() throws Exception {
        BubbleTextView icon = (BubbleTextView) mLauncher.mWorkspace.getScreenWithId(0).getChildAt(0, 0);
        // With the default style, the icon's top-left corner is transparent.
        assertEquals(0, Color.alpha(((BitmapDrawable) icon.getIcon()).getBitmap().getPixel(0, 0)));
        // Square: the engine's white fill shows in the corners.
        pick(openSettings(), "pref_icon_list", 2);
        mLauncherController.resume();
        assertEquals(Color.WHITE, ((BitmapDrawable) icon.getIcon()).getBitmap().getPixel(0, 0));

        // A fully red 8 by 8 PNG is written to the cache so it can be returned as the image picked
        // for the icon background.
        File picture = new File(mLauncher.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LauncherSetting setting = openSettings();
        // The seventh style entry starts an image picker for a result instead of storing a shape.
        pick(setting, "pref_icon_list", 6);
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        mLauncherController.resume();
        assertEquals(Color.RED, ((BitmapDrawable) icon.getIcon()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void fontScanCountsTheFontPackagesAndFillsTheFontList() throws InterruptedException {
        PackageInfo font = new PackageInfo();
        // Only the package name's prefix marks the package as a font, so a bare PackageInfo is
        // enough.
        font.packageName = UserFonts.FONT_PACKAGE_PREFIX + "serif";
        font.applicationInfo = new ApplicationInfo();
        font.applicationInfo.packageName = font.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(font);
        LauncherSetting setting = openSettings();
        click(setting, "pref_theme_scan_font");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The scan's last step closes its progress dialog.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // A freshly opened settings screen is used, since the font list is filled when the screen
        // is built.
        assertTrue(Arrays.asList(openSettings().pref_theme_select_font.getEntryValues()).contains(font.packageName));
    }

    @Test
    public void namedBackupIsWrittenAndAnEmptyNameRefused() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_backup");
        EditText name = latestDialog().findViewById(R.id.screenshot_name_input);
        // The name field is pre-filled with the current time in the form 2000-01-31_13-05-09, and
        // the backup folder gets that name.
        String date = name.getText().toString();
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The backup is expected as launcher.db inside a folder with the given name, under the
        // base backup path.
        assertTrue(new File(FileUtil.getBaseBackupPath(), date + "/launcher.db").isFile());

        click(setting, "pref_backup");
        // Clearing the field and accepting shows a toast instead of writing a backup.
        latestDialog().<EditText>findViewById(R.id.screenshot_name_input).setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(setting.getString(R.string.backup_name_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPutsTheSettingsBackAfterTheConfirmation() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_persistent_search_bar");
        // Clicking the checkbox stores an explicit value, so the key now exists and its removal
        // can be seen.
        assertTrue(prefs().contains("pref_persistent_search_bar"));
        click(setting, "pref_reset_settings");
        // Cancelling the confirmation leaves every stored value in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().contains("pref_persistent_search_bar"));
        click(setting, "pref_reset_settings");
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the key, so it falls back to its default.
        assertFalse(prefs().contains("pref_persistent_search_bar"));
    }

    @Test
    public void gmailUnreadAsksForThePermissionFirst() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_gmail_unread");
        // Accepting the explanation dialog requests the first of GMAIL_PERMISSIONS.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LauncherSetting.GMAIL_PERMISSIONS[0], shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        // Result 0 is PackageManager.PERMISSION_GRANTED for request code 2001. The settings then
        // open a sub-screen.
        setting.onRequestPermissionsResult(2001, LauncherSetting.GMAIL_PERMISSIONS, new int[]{0});
        Intent screen = shadowOf(setting).getNextStartedActivity();
        assertEquals(com.welrovan.os14.launcher.setting.fragment.GmailUnreadPreFragment.class.getName(),
                screen.getStringExtra(LauncherSetting.EXTRA_SHOW_FRAGMENT));
        LauncherSetting gmail = Robolectric.buildActivity(LauncherSetting.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                gmail.getFragmentManager().findFragmentById(com.android.internal.R.id.prefs);
        assertNotNull(fragment.findPreference("pref_gmail_unread_enable"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        LauncherSetting setting = openSettings();
        Object[][] entries = {{"pref_audio_apps", AllSupportAudioAppActivity.class},
                {"pref_control_center_button", ControlCenterButtonSetting.class},
                {"pref_control_center_controls", ControlCenterControlsSetting.class},
                {"pref_library_setting", com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity.class},
                {"pref_dock_bg", com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity.class},
                {"pref_drawer_setting", ABCDrawerPrefActivity.class}};
        for (Object[] entry : entries) {
            click(setting, (String) entry[0]);
            Intent intent = shadowOf(setting).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            // Each target activity is also built and set up, so an entry whose screen fails to
            // start with that intent fails the test.
            Robolectric.buildActivity((Class<? extends android.app.Activity>) entry[1], intent).setup();
        }
    }

    @Test
    public void primeFeaturesStayLockedUntilPaid() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_prime_features");
        Intent intent = shadowOf(setting).getNextStartedActivity();
        ABCPrimeFeaturesPrefActivity prime = Robolectric.buildActivity(ABCPrimeFeaturesPrefActivity.class, intent).setup().get();
        // Without a purchase, the feature toggle is disabled.
        assertFalse(prime.findPreference("pref_prime_feature_enable").isEnabled());
        prime.findPreference("pref_get_prime").performClick(prime.getPreferenceScreen());
        Intent offer = shadowOf(prime).getNextStartedActivity();
        assertEquals(PrimeSubsectionActivity.class.getName(), offer.getComponent().getClassName());

        // A paid purchase is stored: Prime stays bought when the billing service has not answered yet.
        billing.PrimeBilling.setPaid(true);
        Robolectric.buildActivity(PrimeSubsectionActivity.class, offer).setup().get().findViewById(R.id.prime_buy).performClick();
        billing.PrimeBilling.setPaid(false);
        // A new instance is built after paid is reset to false, so the toggle can only be enabled
        // by the stored purchase.
        prime = Robolectric.buildActivity(ABCPrimeFeaturesPrefActivity.class, intent).setup().get();
        assertTrue(prime.findPreference("pref_prime_feature_enable").isEnabled());
    }

    @Test
    public void sidebarGoogleNowReceiverListensWhileTheSettingsLive() {
        LauncherSetting setting = openSettings();
        Intent change = new Intent("com.welrovan.os14.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW");
        // The receiver list is read from the application's shadow, which records receivers
        // registered with that action.
        java.util.List<android.content.BroadcastReceiver> receivers = shadowOf(setting.getApplication()).getReceiversForIntent(change);
        assertEquals(1, receivers.size());
        // The receiver holds the settings activity that registered it.
        assertEquals(setting, ((ShowSidebarGoogleNowReceiver) receivers.get(0)).launcherSetting);
        mSettingController.destroy();
        // Destroying the settings activity is expected to unregister the receiver, leaving none
        // for the action.
        assertTrue(shadowOf(setting.getApplication()).getReceiversForIntent(change).isEmpty());
    }
}
