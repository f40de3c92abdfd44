/*
 * Robolectric tests of the launcher activity, run against the stub store server that
 * StoreServerFixture provides. They cover where icons sit in the dock and on pages and that those
 * places survive a restart through the provider, the first-run terms screen, the toolbox started
 * by a gesture or from its home item, toolbox suggestions opening store screens, and starting an
 * app from its icon. Most tests start the launcher through start(). The toolbox tests share the
 * home and toolbox fields. Static store and toolbox caches are cleared before each fresh start and
 * after each toolbox test, so loaded data does not carry into the next test.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.StoreServerFixture;
import com.welrovan.theme.store.ThemeCatalogueTest;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.toolboxlib.ToolboxActivity;
import com.welrovan.toolboxlib.views.ToolboxThemeView;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import com.welrovan.os14.launcher.guide.QuickSettingActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bean.WallpaperBean;
import model.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends StoreServerFixture {

    @Before
    public void installApps() {
        // Registers the seven apps before every test, so each launcher start finds them; the
        // placement test counts on this number.
        HomeScreenEditingTest.installApps(0, 7);
    }

    /**
     * Setup runs the activity up to resumed. The worker looper is drained before the main looper
     * because the load posts its binding to the main thread. In the other order the workspace
     * would still be empty when the test reads it.
     */
    private static Launcher start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Maps each workspace item's package to "container/screen/x,y"; for example, an item on screen
     * 0 at cell 3,5 gives "<container>/0/3,5". The cast expects every workspace item to be a
     * ShortcutInfo. Because the key is the package, two items of one package would leave only the
     * last one.
     */
    private static Map<String, String> placesOf() {
        Map<String, String> places = new HashMap<>();
        for (ItemInfo item : LauncherModel.sBgDataModel.workspaceItems) {
            ShortcutInfo info = (ShortcutInfo) item;
            places.put(info.componentName.getPackageName(), info.container + "/" + info.screenId + "/" + info.cellX + "," + info.cellY);
        }
        return places;
    }

    @Test
    public void homeScreenShowsEachAppInTheDockAndPagesAndKeepsThePlaces() {
        Launcher launcher = start();
        Map<String, String> places = placesOf();
        // The seven apps and the launcher itself: the dock takes the first four, the pages the rest.
        assertEquals(8, places.size());
        // Four icons in the dock plus four on page 0 account for seven apps and the launcher,
        // which gives the eight entries above.
        assertEquals(4, launcher.getHotseat().getCurLayout().getChildCount());
        CellLayout page = launcher.mWorkspace.getScreenWithId(0);
        assertNotNull(page);
        assertEquals(4, page.getChildCount());
        // The icon in column 0, row 0 of page 0; its text must equal its item's title.
        BubbleTextView icon = (BubbleTextView) page.getChildAt(0, 0);
        assertEquals(((ShortcutInfo) icon.getTag()).title, icon.getText());

        // A place stored in the database is where the icon shows after the activity is recreated.
        ShortcutInfo moved = (ShortcutInfo) icon.getTag();
        // Only the stored row changes here, matched by the item's id. The expected map is edited
        // to the same place, so a second start must build its places from the database.
        ContentValues values = new ContentValues();
        values.put(LauncherProvider.CELL_X, 3);
        values.put(LauncherProvider.CELL_Y, 5);
        launcher.getContentResolver().update(LauncherProvider.CONTENT_URI, values,
                LauncherProvider._ID + "=?", new String[]{Long.toString(moved.id)});
        places.put(moved.componentName.getPackageName(), ItemInfo.CONTAINER_DESKTOP + "/0/3,5");
        Launcher again = start();
        assertEquals(places, placesOf());
        assertEquals(moved.componentName,
                ((ShortcutInfo) again.mWorkspace.getScreenWithId(0).getChildAt(3, 5).getTag()).componentName);
    }

    @Test
    public void firstStartShowsTheTermsAndGoLeadsOnToTheHomeScreen() {
        Launcher launcher = start();
        View terms = launcher.findViewById(R.id.launcher_loading_terms);
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertEquals(View.GONE, launcher.mDragLayer.getVisibility());

        launcher.findViewById(R.id.go).performClick();
        // A second of clock time lets the delayed work after the click run, including the swap
        // from the terms screen to the drag layer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, terms.getVisibility());
        assertEquals(View.VISIBLE, launcher.mDragLayer.getVisibility());
        assertEquals(QuickSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Accepting clears the first-run flag. The new start below then reads it and skips the
        // terms.
        assertTrue(!SettingData.getIsFirstRunWelcome(launcher));

        // The flag is stored: the next start goes straight to the home screen.
        Launcher again = start();
        assertEquals(View.GONE, again.findViewById(R.id.launcher_loading_terms).getVisibility());
    }

    @Test
    public void exitOnTheTermsFinishes() {
        Launcher launcher = start();
        launcher.findViewById(R.id.exit).performClick();
        assertTrue(launcher.isFinishing());
        // Exit finishes the activity but leaves the first-run flag set, so the terms show again on
        // the next start.
        assertTrue(SettingData.getIsFirstRunWelcome(launcher));
    }

    @Test
    public void theToolboxOpensFromItsGestureAndTheLauncherActsOnTheReturnedKey() {
        Launcher launcher = start();
        // Gesture action 8 is passed as it stands; the test expects it to start ToolboxActivity
        // for a result.
        launcher.runGestureAction(8, null, null);
        Intent toolbox = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(com.welrovan.toolboxlib.ToolboxActivity.class.getName(), toolbox.getComponent().getClassName());

        // The toolbox's answer is delivered by hand. The "toolbox_uri" extra carries the key, and
        // the launcher must start the matching activity for it.
        shadowOf(launcher).receiveResult(toolbox, android.app.Activity.RESULT_OK,
                new Intent().putExtra("toolbox_uri", "eye_protection"));
        assertEquals(com.welrovan.sidebar.EyeProtectionActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Usage data asks first, then opens the system's usage-access screen.
        launcher.runGestureAction(8, null, null);
        // A second round with the key "usage_data". This key opens a confirmation dialog instead
        // of starting an activity straight away.
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().putExtra("toolbox_uri", "usage_data"));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The start that the dialog's positive button triggers runs only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    /**
     * The launcher that openTheToolboxOnAFreshStart started; the toolbox's results are delivered
     * to it.
     */
    private Launcher home;
    /**
     * A non-null value tells closeTheToolbox that this test opened a toolbox, which it must
     * destroy and whose caches it must clear.
     */
    private ActivityController<ToolboxActivity> toolbox;

    /** As on a fresh start, nothing of the store or the toolbox is held (an earlier test may have loaded them). */
    private static void forgetTheStoreAndTheToolbox() throws ReflectiveOperationException {
        // The four static config fields are private, so they are reached by reflection. set(null,
        // null) writes null into each static field; the first null stands for the missing
        // instance.
        for (Field held : new Field[]{ThemeConfigService.class.getDeclaredField("themeConfig"),
                ThemeConfigService.class.getDeclaredField("labelConfig"),
                WpaperConfigService.class.getDeclaredField("wallpaperConfig"),
                WpaperConfigService.class.getDeclaredField("labelConfig")}) {
            held.setAccessible(true);
            held.set(null, null);
        }
        // The toolbox's static item lists are emptied as well, so the next toolbox has to fill
        // them again.
        ToolboxActivity.themeItems.clear();
        ToolboxActivity.wallpaperItems.clear();
    }

    @After
    public void closeTheToolbox() throws ReflectiveOperationException {
        // Tests that never opened a toolbox skip this. The caches are cleared only after destroy,
        // so the closing activity cannot fill them again afterwards.
        if (toolbox != null) {
            toolbox.destroy();
            forgetTheStoreAndTheToolbox();
        }
    }

    /**
     * A fresh start with the store server up; the toolbox opened from its item on the home screen
     * shows once the theme and wallpaper suggestions have come. Its widgets.
     */
    private ViewGroup openTheToolboxOnAFreshStart() throws Exception {
        // Clearing before the start makes the toolbox get its suggestions from the fixture's
        // server rather than from an earlier test's data.
        forgetTheStoreAndTheToolbox();
        home = HomeScreenEditingTest.start();
        toolbox = Robolectric.buildActivity(ToolboxActivity.class,
                HomeScreenEditingTest.openToolboxFromItsItem(home, new int[]{1, 4})).setup();
        ViewGroup widgets = toolbox.get().findViewById(com.welrovan.toolboxlib.R.id.widget_container);
        // The toolbox is ready once both widgets are added. Child 0 is the theme view and child 1
        // the wallpaper view, which tapSuggestion and the asserts depend on.
        ThemeCatalogueTest.await(() -> widgets.getChildCount() == 2);
        return widgets;
    }

    @Test
    public void theToolboxShowsTheStoresSuggestionsOnAFreshStart() throws Exception {
        ViewGroup widgets = openTheToolboxOnAFreshStart();
        List<ToolboxThemeView.ThemeItem> themes = ((ToolboxThemeView) widgets.getChildAt(0)).getItems();
        assertEquals(home.suggestThemeDataBeans.size(), themes.size());
        // The URL starts with the fixture's base URL, which shows the theme items came from that
        // server.
        assertTrue(themes.get(0).getUrl().startsWith(server.baseUrl()));
        assertEquals(2, ((ToolboxWallpaperView) widgets.getChildAt(1)).getItems().size());
    }

    /** Taps the suggestion at position in the toolbox's themes (0) or wallpapers (1); the launcher gets the answer. */
    private void tapSuggestion(ViewGroup widgets, int list, int position) {
        RecyclerView items = widgets.getChildAt(list).findViewById(list == 0 ? com.welrovan.toolboxlib.R.id.theme_list
                : com.welrovan.toolboxlib.R.id.wallpaper_list);
        // A RecyclerView creates view holders only after it is measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition would return null.
        items.measure(1080, 1920);
        items.layout(0, 0, 1080, 1920);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The toolbox was not started for a result by this launcher, so its result intent is
        // handed to the launcher by hand. The toolbox's own launch intent serves as the request.
        shadowOf(home).receiveResult(toolbox.get().getIntent(), android.app.Activity.RESULT_OK, shadowOf(toolbox.get()).getResultIntent());
    }

    @Test
    public void aTapOnAToolboxSuggestionOpensItsDetailInTheStore() throws Exception {
        ViewGroup widgets = openTheToolboxOnAFreshStart();
        tapSuggestion(widgets, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(home.suggestThemeDataBeans.get(0).name, ((ThemeInfo) detail.getSerializableExtra("theme_data")).name);
        // The last cell is "more": the store's themes.
        tapSuggestion(widgets, 0, home.suggestThemeDataBeans.size() - 1);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("THEME", store.getStringExtra("extra_tab"));

        // Position 1 of the wallpaper list must open the detail pager for the launcher's wallpaper
        // suggestion at the same index.
        tapSuggestion(widgets, 1, 1);
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperDetailPagerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(home.suggestWallpaperBeans.get(1).url, ((WallpaperBean) detail.getSerializableExtra("extra_bean")).url);
    }

    @Test
    public void tappingAnIconStartsThatApp() {
        Launcher launcher = start();
        // The first dock cell; its tag names the component the started intent must target.
        View icon = launcher.getHotseat().getCurLayout().getChildAt(0, 0);
        icon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(((ShortcutInfo) icon.getTag()).componentName, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
