/*
 * Drives home-screen editing through real touch events sent to the DragLayer under Robolectric:
 * moving icons across pages, folders made by drops, removal from the popup or the remove target,
 * widgets and shortcuts from the widget list, dock swipe gestures, folder menus and large folders.
 * Each test starts with seven installed apps and a launcher whose loader has run. State is checked
 * both on the views and in LauncherProvider rows read back through row(), and several tests start
 * a second launcher to see what was stored. A long press is a down followed by 700 ms of
 * main-looper time, and dragTo ends with a move and an up at one point. The static helpers take a
 * Launcher so other tests can reuse them.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.widget.clock.ClockSettingActivity;

import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import activitystate.ActivityStateUtil;
import com.welrovan.os14.launcher.guide.PrimeGuideDialog;
import com.welrovan.os14.launcher.widget.SimpleSpinner;

import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenEditingTest {
    /**
     * Tests that restart put the new activity here, so the helpers act on the latest launcher.
     */
    private Launcher launcher;

    @Before
    public void installAppsAndStart() {
        // app0 to app6; the launcher places them on its first load.
        installApps(0, 7);
        launcher = start();
    }

    /** Installs launchable apps com.example.app<from> to app<to - 1> in Robolectric's package manager. */
    public static void installApps(int from, int to) {
        // Each app gets a MAIN/LAUNCHER filter, which makes it launchable; addActivityIfNotPresent
        // skips components that are already there, so ranges may overlap. For example, (7, 9) adds
        // app7 and app8.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (int i = from; i < to; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            pm.addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
    }

    static Launcher start() {
        // The terms were accepted and the gesture guide seen on an earlier start.
        SettingData.setIsFirstRunWelcome(RuntimeEnvironment.getApplication(), false);
        // With both flags off, no welcome or gesture guide covers the home screen.
        SettingData.setIsShowHomeGestureGuide(RuntimeEnvironment.getApplication(), false);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper loads first, then the main looper binds what it handed back.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    static void idle(long millis) {
        // Moves the main looper's clock on by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, int[] point) {
        // Acts on the launcher of the test running now.
        touch(launcher, action, point);
    }

    static void touch(Launcher launcher, int action, int[] point) {
        long now = SystemClock.uptimeMillis();
        // One event at the point, stamped with the current uptime for both down time and event
        // time, with no meta state.
        MotionEvent ev = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        // Goes to the DragLayer, which routes long presses and drags.
        launcher.mDragLayer.dispatchTouchEvent(ev);
        // The event is recycled once it has been handled, so it is never reused.
        ev.recycle();
    }

    /** The middle of a view, in DragLayer coordinates. */
    private int[] centerOf(View view) {
        int[] loc = new int[2];
        // Top-left of the view in DragLayer coordinates; adding half the width and height gives
        // its middle.
        launcher.mDragLayer.getLocationInDragLayer(view, loc);
        return new int[]{loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2};
    }

    /** The middle of a cell of the page shown. */
    private int[] cellCenter(int x, int y) {
        return cellCenter(launcher, x, y);
    }

    static int[] cellCenter(Launcher launcher, int x, int y) {
        // Uses the page shown now, not a page chosen by screen id.
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.mCurrentPage);
        int[] loc = new int[2];
        launcher.mDragLayer.getLocationInDragLayer(launcher.mWorkspace, loc);
        // Works from the workspace's position plus the page's padding and cell size, so it also
        // finds empty cells. With, say, workspace at (0, 100), page top 0, padding 10, and 120 by
        // 150 cells, cell (2, 3) gives x = 10 + 240 + 60 = 310 and y = 100 + 10 + 450 + 75 = 635.
        return new int[]{loc[0] + page.getPaddingLeft() + x * page.mCellWidth + page.mCellWidth / 2,
                loc[1] + page.getTop() + page.getPaddingTop() + y * page.mCellHeight + page.mCellHeight / 2};
    }

    private void longPress(int[] point) {
        touch(MotionEvent.ACTION_DOWN, point);
        // Holds the finger down for 700 ms of main-looper time so the long press fires; the tests
        // then assert that a drag has started.
        idle(700);
    }

    private void dragTo(int[] point) {
        dragTo(launcher, point);
    }

    static void dragTo(Launcher launcher, int[] point) {
        // A move, then an up, at the same point drops whatever is being dragged there.
        touch(launcher, MotionEvent.ACTION_MOVE, point);
        touch(launcher, MotionEvent.ACTION_UP, point);
        // Runs the drop's main-thread work, such as animations and database writes posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CellLayout page(int screen) {
        // Looks up the page by screen id, not by index; the two differ once a page has been
        // removed.
        return launcher.mWorkspace.getScreenWithId(screen);
    }

    /** container/screen/cellX,cellY of the row, or null when there is none. */
    private String row(long id) {
        // Selects the row by its _ID.
        try (Cursor c = launcher.getContentResolver().query(LauncherProvider.CONTENT_URI, null,
                LauncherProvider._ID + "=?", new String[]{Long.toString(id)}, null)) {
            // No row means the item was deleted.
            if (!c.moveToFirst()) {
                return null;
            }
            // For example, an item on screen 1 at cell 2,3 of the desktop reads CONTAINER_DESKTOP
            // + "/1/2,3"; for an item in a folder, the container part is the folder's id.
            return c.getLong(c.getColumnIndexOrThrow(LauncherProvider.CONTAINER)) + "/"
                    + c.getLong(c.getColumnIndexOrThrow(LauncherProvider.SCREEN)) + "/"
                    + c.getInt(c.getColumnIndexOrThrow(LauncherProvider.CELL_X)) + ","
                    + c.getInt(c.getColumnIndexOrThrow(LauncherProvider.CELL_Y));
        }
    }

    /**
     * Drags the icon at 1,0 to the page edge, waits for a page turn, then drops it on cell 2,3 of
     * page 1.
     */
    @Test
    public void draggingAnIconToTheNextPageMovesItThereAndStoresItsPlace() {
        View icon = page(0).getChildAt(1, 0);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        longPress(centerOf(icon));
        assertTrue(launcher.getDragController().isDragging());
        // While the icon is in flight the pages show half their background.
        assertEquals(0.5f, page(0).getBackgroundAlpha(), 0.001f);
        // Two pixels inside the right edge, at the height of row 2, keeps the drag over the
        // page-turn zone; 600 ms lets one turn happen.
        int[] edge = {launcher.mDragLayer.getWidth() - 2, cellCenter(0, 2)[1]};
        touch(MotionEvent.ACTION_MOVE, edge);
        idle(600);
        assertEquals(1, launcher.mWorkspace.mCurrentPage);
        dragTo(cellCenter(2, 3));

        assertFalse(launcher.getDragController().isDragging());
        // The same view object moves to page 1; it is not rebuilt.
        assertSame(icon, page(1).getChildAt(2, 3));
        assertNull(page(0).getChildAt(1, 0));
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The stored row matches the new place.
        assertEquals(ItemInfo.CONTAINER_DESKTOP + "/1/2,3", row(info.id));
        // After 400 ms the page backgrounds have faded back to 0.
        idle(400);
        assertEquals(0f, page(0).getBackgroundAlpha(), 0.001f);
    }

    /** Long-presses at the point, holds the icon at the right edge for the given page turns, drops it on the cell. */
    private void dragOnward(int[] from, int turns, int[] cell) {
        longPress(from);
        for (int i = 0; i < turns; i++) {
            // Each move-and-wait turns one more page, so turns counts pages to the right of the
            // page shown.
            touch(MotionEvent.ACTION_MOVE, new int[]{launcher.mDragLayer.getWidth() - 2, cellCenter(0, 2)[1]});
            idle(600);
        }
        dragTo(cellCenter(cell[0], cell[1]));
    }

    /**
     * x, y and z each go alone to page 1, 2 and 3, making four pages. Then x moves from page 1 to
     * cell 1,0 of page 2, beside y at 0,0; page 1 empties and is removed.
     */
    @Test
    public void theOnlyIconOfAPageDroppedOnALaterPageStaysInSight() {
        View x = page(0).getChildAt(0, 0);
        View y = page(0).getChildAt(1, 0);
        View z = page(0).getChildAt(2, 0);
        dragOnward(centerOf(x), 1, new int[]{0, 0});
        // Back to page 0 before each drag, so the next icon can be picked up there.
        launcher.mWorkspace.setCurrentPage(0);
        dragOnward(centerOf(y), 2, new int[]{0, 0});
        launcher.mWorkspace.setCurrentPage(0);
        dragOnward(centerOf(z), 3, new int[]{0, 0});
        assertEquals(4, launcher.mWorkspace.getPageCount());

        // x leaves page 1 for page 2; page 1 goes, and the page shown is the one x is on.
        launcher.mWorkspace.setCurrentPage(1);
        dragOnward(cellCenter(0, 0), 1, new int[]{1, 0});
        assertEquals(3, launcher.mWorkspace.getPageCount());
        // After the removal, the page shown is the one that holds x at 1,0.
        assertSame(x, ((CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.mCurrentPage)).getChildAt(1, 0));
    }

    @Test
    public void removingFromThePopupTakesTheIconOffTheScreenAndTheDatabase() {
        View icon = page(0).getChildAt(0, 0);
        long id = ((ItemInfo) icon.getTag()).id;
        // Pressed near its left edge, the icon keeps its popup while the finger stays put.
        int[] at = {centerOf(icon)[0] - icon.getWidth() / 2 + 2, centerOf(icon)[1]};
        longPress(at);
        // Releasing on the press point ends the long press without moving, which leaves the popup
        // open.
        dragTo(at);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Removal from the popup takes the view off its page.
        popup.getContentView().findViewById(R.id.remove_item).performClick();

        assertNull(icon.getParent());
        assertNull(row(id));
        // The item is also gone from the model's list, besides the view and the row.
        assertFalse(LauncherModel.sBgDataModel.workspaceItems.contains(icon.getTag()));

        // After a restart it stays off the pages, and the drawer still lists it.
        ComponentName removed = ((ShortcutInfo) icon.getTag()).componentName;
        // A fresh launcher reloads from the database.
        Launcher again = start();
        // filterItemInfos with a component test finds no workspace item for the removed app; it
        // still appears among the drawer's apps.
        assertTrue(LauncherModel.filterItemInfos(LauncherModel.sBgDataModel.workspaceItems, (parent, info, cn) -> removed.equals(cn)).isEmpty());
        assertTrue(again.mAppsCustomizeContent.getShownApps().stream().anyMatch(app -> removed.equals(app.componentName)));
    }

    /**
     * An up at the press point after a long press drops the icon back where it was.
     */
    @Test
    public void aLongPressReleasedWithoutMovingEndsTheDrag() {
        View icon = page(0).getChildAt(1, 0);
        longPress(centerOf(icon));
        touch(MotionEvent.ACTION_UP, centerOf(icon));

        assertFalse(launcher.getDragController().isDragging());
        assertSame(icon, page(0).getChildAt(1, 0));
        // The icon is visible again in its own cell after the drag ends.
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void longPressOnEmptySpaceEntersEditModeAndBackLeavesIt() {
        // A long press on empty space enters edit mode, which shows as Workspace.State.OVERVIEW.
        longPress(cellCenter(3, 4));
        touch(MotionEvent.ACTION_UP, cellCenter(3, 4));
        assertEquals(Workspace.State.OVERVIEW, launcher.mWorkspace.mState);
        idle(400);
        // After 400 ms the page background is fully shown and the static start-animation flag is
        // cleared again.
        assertEquals(1f, page(0).getBackgroundAlpha(), 0.001f);
        assertFalse(Workspace.isStartAnimationTOEditMode);

        launcher.onBackPressed();
        idle(400);
        assertEquals(Workspace.State.NORMAL, launcher.mWorkspace.mState);
        // Back leaves edit mode, and the background fades out again.
        assertEquals(0f, page(0).getBackgroundAlpha(), 0.001f);
    }

    @Test
    public void removedPackageLosesItsIcons() {
        View icon = page(0).getChildAt(0, 0);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        // The package is named in a package: URI, in the form the platform uses for removal
        // broadcasts.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.fromParts("package", info.componentName.getPackageName(), null));
        launcher.sendBroadcast(removed);
        // The main looper delivers the broadcast, the worker handles the removal, and the main
        // looper binds the result.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(icon.getParent());
        assertNull(row(info.id));
        assertEquals(7, launcher.mWorkspace.getPageCount() == 0 ? 0 : LauncherModel.sBgDataModel.workspaceItems.size());
        // The package's app is gone from the drawer as well as from the page and the database.
        assertTrue(launcher.mAppsCustomizeContent.getShownApps().stream().noneMatch(app -> info.componentName.equals(app.componentName)));
    }

    /**
     * Dropping second on first makes a folder; the folder opens, launches its apps, and lets one
     * back out, and all of this survives a restart.
     */
    @Test
    public void droppingAnIconOnAnotherMakesAFolderThatOpensLaunchesAndLetsAppsOut() {
        View first = page(0).getChildAt(0, 0);
        View second = page(0).getChildAt(1, 0);
        longPress(centerOf(second));
        dragTo(centerOf(first));

        FolderIcon folderIcon = (FolderIcon) page(0).getChildAt(0, 0);
        FolderInfo folder = folderIcon.getFolderInfo();
        assertEquals(2, folder.contents.size());
        // The folder takes first's place at 0,0 on the desktop.
        assertEquals(ItemInfo.CONTAINER_DESKTOP + "/0/0,0", row(folder.id));
        // Inside the folder, second is stored with the folder's id as its container, at cell 1,0
        // of the folder.
        assertEquals(folder.id + "/0/1,0", row(((ItemInfo) second.getTag()).id));

        folderIcon.performClick();
        idle(400);
        Folder open = launcher.getOpenFolder();
        // An open folder hangs from the DragLayer.
        assertSame(launcher.mDragLayer, open.getParent());
        assertEquals(2, open.mContent.getChildCount());
        View inFolder = open.mContent.getChildAt(1, 0);
        inFolder.performClick();
        assertEquals(((ShortcutInfo) second.getTag()).componentName,
                shadowOf(launcher).getNextStartedActivity().getComponent());

        longPress(centerOf(inFolder));
        touch(MotionEvent.ACTION_MOVE, cellCenter(3, 4));
        // Holding the drag over the page for 700 ms closes the folder, so the drop lands on the
        // home screen.
        idle(700);
        assertNull(open.getParent());
        dragTo(cellCenter(3, 4));
        assertEquals(1, folder.contents.size());
        // Once on the desktop, the item's row moves out of the folder to cell 3,4 of screen 0.
        assertEquals(ItemInfo.CONTAINER_DESKTOP + "/0/3,4", row(((ItemInfo) second.getTag()).id));

        // The folder and its app come back from launcher.db.
        Launcher again = start();
        // The folder stays as a folder with just first in it; a single app left in it does not
        // turn back into an icon.
        FolderIcon loaded = (FolderIcon) again.mWorkspace.getScreenWithId(0).getChildAt(0, 0);
        assertEquals(1, loaded.getFolderInfo().contents.size());
        assertEquals(((ShortcutInfo) first.getTag()).componentName,
                loaded.getFolderInfo().contents.get(0).componentName);
    }

    /**
     * Three apps in a folder; the middle one is taken out and dropped back on the folder, and it
     * gets back the cell 1,0 it left.
     */
    @Test
    public void anAppPutBackIntoAFolderTakesTheFreedPlace() {
        View first = page(0).getChildAt(0, 0);
        View second = page(0).getChildAt(1, 0);
        View third = page(0).getChildAt(2, 0);
        longPress(centerOf(second));
        dragTo(centerOf(first));
        FolderIcon folderIcon = (FolderIcon) page(0).getChildAt(0, 0);
        longPress(centerOf(third));
        // Dropping third on the folder adds it as the third item.
        dragTo(centerOf(folderIcon));
        FolderInfo folder = folderIcon.getFolderInfo();
        assertEquals(3, folder.contents.size());

        // The middle app is taken out of the folder, then dropped on the folder again.
        folderIcon.performClick();
        idle(400);
        // Cell 1,0 of the open folder holds the middle app, second.
        View inFolder = launcher.getOpenFolder().mContent.getChildAt(1, 0);
        longPress(centerOf(inFolder));
        touch(MotionEvent.ACTION_MOVE, cellCenter(3, 4));
        idle(700);
        dragTo(cellCenter(3, 4));
        // The app now sits at 3,4 of page 0 and is dragged onto the folder icon from there.
        longPress(centerOf(page(0).getChildAt(3, 4)));
        dragTo(centerOf(folderIcon));

        ShortcutInfo back = (ShortcutInfo) second.getTag();
        assertEquals(3, folder.contents.size());
        assertEquals(folder.id + "/0/1,0", row(back.id));
        for (ShortcutInfo item : folder.contents) {
            // No other item shares back's cell: each differs in x or in y.
            assertTrue(item == back || item.cellX != back.cellX || item.cellY != back.cellY);
        }
    }

    /**
     * The shortcut's intent is pointed at a package that is not installed; a tap then opens the
     * app chooser, and the pick rebinds the icon.
     */
    @Test
    public void anIconWhoseAppIsGoneIsRebound() {
        BubbleTextView icon = (BubbleTextView) page(0).getChildAt(0, 0);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        info.intent = AppInfo.makeLaunchIntent(new ComponentName("com.example.gone", "com.example.gone.Main"));
        icon.performClick();
        // The chooser is added as the top child of the DragLayer.
        ChooseAppsLayout dialog = (ChooseAppsLayout) launcher.mDragLayer.getChildAt(launcher.mDragLayer.getChildCount() - 1);
        ((CheckBox) dialog.findViewById(R.id.choose_apps_set_default)).setChecked(true);
        // Set as the default, the pick is written back into the shortcut.
        ListView list = dialog.findViewById(R.id.choose_apps_list);
        AppInfo picked = (AppInfo) list.getAdapter().getItem(2);
        // Picks entry 2; the view argument is null because only the position is needed here.
        list.performItemClick(null, 2, 2);

        assertNull(dialog.getParent());
        // The icon gets the new component and the picked app's title.
        assertEquals(picked.componentName, ((ShortcutInfo) icon.getTag()).componentName);
        assertEquals(picked.title, icon.getText());
        try (Cursor c = launcher.getContentResolver().query(LauncherProvider.CONTENT_URI, null,
                LauncherProvider._ID + "=?", new String[]{Long.toString(info.id)}, null)) {
            c.moveToFirst();
            // The stored intent now names the picked package.
            assertTrue(c.getString(c.getColumnIndexOrThrow(LauncherProvider.INTENT)).contains(picked.componentName.getPackageName()));
        }
        // The pick also launches the app, through the application context.
        assertEquals(picked.componentName.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * A folder moved to page 1; FolderSnapRunnable, run directly, has to turn to that page and
     * open the folder.
     */
    @Test
    public void goingToAFolderOnAnotherPageSnapsThereAndOpensIt() {
        View first = page(0).getChildAt(0, 0);
        View second = page(0).getChildAt(1, 0);
        longPress(centerOf(second));
        dragTo(centerOf(first));
        FolderIcon folderIcon = (FolderIcon) page(0).getChildAt(0, 0);
        longPress(centerOf(folderIcon));
        // Drag to the right edge so the workspace turns to page 1.
        touch(MotionEvent.ACTION_MOVE, new int[]{launcher.mDragLayer.getWidth() - 2, cellCenter(0, 2)[1]});
        idle(600);
        dragTo(cellCenter(1, 1));
        // Back to page 0, so the runnable has a page turn to make.
        launcher.mWorkspace.snapToPage(0);
        FolderInfo folder = folderIcon.getFolderInfo();
        // The folder's screen id shows the move to page 1 has been stored on the model.
        assertEquals(1, folder.screenId);

        new FolderSnapRunnable(page(1), folderIcon, folder, launcher.mWorkspace, new int[]{1, 1}).run();
        idle(400);
        assertEquals(1, launcher.mWorkspace.mCurrentPage);
        assertSame(folderIcon.getFolder(), launcher.getOpenFolder());
        assertSame(launcher.mDragLayer, launcher.getOpenFolder().getParent());
    }

    /** Drags the widget list's entry at position onto the cell of the page shown. */
    private void dropWidget(int position, int[] cell) {
        dropWidget(launcher, position, cell);
    }

    static void dropWidget(Launcher launcher, int position, int[] cell) {
        // Shows the widget list, which is added as the top child of the DragLayer.
        launcher.showWidgetsView(true);
        ListView list = (ListView) launcher.mDragLayer.getChildAt(launcher.mDragLayer.getChildCount() - 1);
        // Builds the entry's view from the adapter and gives it a 200 by 48 size, so the drag
        // starts from a view with real bounds.
        View entry = list.getAdapter().getView(position, null, list);
        entry.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        entry.layout(0, 0, 200, 48);
        // Calls the list's long-click listener directly with the position as both position and id,
        // which starts the drag.
        list.getOnItemLongClickListener().onItemLongClick(list, entry, position, position);
        dragTo(launcher, cellCenter(launcher, cell[0], cell[1]));
    }

    /**
     * A widget dropped from the list is bound and stored; the clock's setup opens only while the
     * page has room.
     */
    @Test
    public void widgetsFromTheListAreBoundAndPlacedOnlyWhereThePageHasRoom() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.app0", "com.example.app0.Widget");
        provider.label = "Weather";
        provider.minWidth = 1;
        provider.minHeight = 1;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(provider);
        // With binding allowed, the manager binds without asking for permission.
        widgets.setAllowedToBindAppWidgets(true);

        dropWidget(0, new int[]{1, 5});
        View hostView = page(0).getChildAt(1, 5);
        assertTrue(hostView instanceof AppWidgetHostView);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) hostView.getTag();
        // The id the launcher bound resolves to the provider it was given.
        assertEquals(provider.provider, AppWidgetManager.getInstance(launcher).getAppWidgetInfo(info.appWidgetId).provider);
        assertEquals(ItemInfo.CONTAINER_DESKTOP + "/0/1,5", row(info.id));

        // The boost widget (8092) takes two by two cells and tells the boost service; the clock's
        // setup (8090) opens only while there is room for it.
        dropWidget(6, new int[]{0, 1});
        // Dropping entry 6 starts the clock's setup activity.
        assertEquals(ClockSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Drops entry 8 at (0,1), (2,1), (0,3) and (2,3): four two-by-two boost widgets that cover
        // columns 0 to 3 and rows 1 to 4, and send one broadcast each.
        for (int y = 1; y < 5; y += 2) {
            dropWidget(8, new int[]{0, y});
            dropWidget(8, new int[]{2, y});
        }
        assertEquals(4, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA".equals(i.getAction())).count());
        // Cell 3,4 is covered by the boost dropped at 2,3.
        assertEquals("Boost", ((com.welrovan.os14.widget.ClearViewIconCircle) page(0).getChildAt(3, 4)).getTitle());
        dropWidget(6, new int[]{0, 1});
        // No setup activity starts once rows 1 to 4 are full.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Sets the swipe up of the dock icon at the point, from its menu's dialog, to the chooser's
     * entry at position; the dialog shows it and is saved. Then swipes up on the icon.
     */
    private void setAndSwipeDockSwipeUp(int[] at, int position) {
        longPress(at);
        // A long press released on the spot opens the icon's popup.
        dragTo(at);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dock_gestures).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dock-gestures dialog starts the app chooser for a result; the shadow gives back the
        // intent it started.
        dialog.findViewById(R.id.dock_swipe_up).performClick();

        Intent chooserIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Runs the chooser as its own activity from that intent, so the pick produces a real
        // result intent.
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, chooserIntent).setup().get();
        ListView apps = chooser.getListView();
        String label = apps.getAdapter().getItem(position).toString();
        apps.performItemClick(null, position, position);
        // Hands the chooser's result back to the launcher.
        shadowOf(launcher).receiveResult(chooserIntent, android.app.Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The dialog is looked up again because the result is shown in the latest dialog.
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, ((TextView) dialog.findViewById(R.id.dock_swipe_up)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming saves the setting; idle runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();

        // A 60 px upward swipe on the icon runs the action that was just set.
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_MOVE, new int[]{at[0], at[1] - 60});
        touch(MotionEvent.ACTION_UP, new int[]{at[0], at[1] - 60});
    }

    @Test
    public void aDockSwipeRunsTheAppPickedForIt() {
        View dockIcon = launcher.getHotseat().getCurLayout().getChildAt(0, 0);
        ItemInfo dockItem = (ItemInfo) dockIcon.getTag();
        // A position past the ACTIONS entries, so an app is picked rather than an action.
        setAndSwipeDockSwipeUp(centerOf(dockIcon), AppChooserActivity.ACTIONS.length + 2);
        String stored = SettingData.getDockAppUpAndDown(launcher);
        // Stored as "::"-separated fields beginning with the dock item's id; field 3 holds the
        // package before its first ";".
        assertTrue(stored, stored.startsWith(dockItem.id + "::3::6::"));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        // The started app's package equals the package read from that field.
        assertEquals(stored.split("::")[3].split(";")[0], started.getComponent().getPackageName());
    }

    /** Places the launcher's actions' Toolbox item from the widget list at the cell and taps it; the toolbox's intent. */
    static Intent openToolboxFromItsItem(Launcher launcher, int[] cell) {
        // Entry 2 of the widget list opens the dialog of the launcher's actions.
        dropWidget(launcher, 2, cell);
        ListView actions = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Toolbox is the dialog's last entry.
        int toolbox = actions.getAdapter().getCount() - 1;
        assertEquals("Toolbox", actions.getAdapter().getItem(toolbox));
        actions.performItemClick(null, toolbox, toolbox);
        // Tapping the placed item starts the toolbox for a result.
        launcher.mWorkspace.getScreenWithId(0).getChildAt(cell[0], cell[1]).performClick();
        return shadowOf(launcher).getNextStartedActivityForResult().intent;
    }

    /**
     * Toolbox is offered both in the widget list's actions dialog and in the dock swipe's chooser.
     */
    @Test
    public void theToolboxActionIsOfferedByBothChoosersAndOpensTheToolbox() {
        assertEquals(com.welrovan.toolboxlib.ToolboxActivity.class.getName(),
                openToolboxFromItsItem(launcher, new int[]{1, 4}).getComponent().getClassName());

        // A dock icon's swipe set to the Toolbox stores its number, 8, and opens it.
        View dockIcon = launcher.getHotseat().getCurLayout().getChildAt(0, 0);
        // ACTIONS.length - 1 is the chooser's last action.
        setAndSwipeDockSwipeUp(centerOf(dockIcon), AppChooserActivity.ACTIONS.length - 1);
        assertTrue(SettingData.getDockAppUpAndDown(launcher).startsWith(((ItemInfo) dockIcon.getTag()).id + "::3::8::"));
        assertEquals(com.welrovan.toolboxlib.ToolboxActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private Folder makeAndOpenFolder() {
        View first = page(0).getChildAt(0, 0);
        // The app at 1,0 is dropped on the one at 0,0, which makes a two-app folder there.
        longPress(centerOf(page(0).getChildAt(1, 0)));
        dragTo(centerOf(first));
        // A tap opens the folder; 400 ms lets it finish opening.
        page(0).getChildAt(0, 0).performClick();
        idle(400);
        return launcher.getOpenFolder();
    }

    /** A tap on the folder's title, then on the entry at id of its drop-down. */
    private static void menu(Folder folder, int id) {
        SimpleSpinner title = folder.findViewById(R.id.folder_name);
        // The folder's title is a spinner; the entry is clicked in its drop-down list.
        title.performClick();
        ListView list = title.getDropDownList().getListView();
        list.performItemClick(list.getChildAt(id), id, id);
    }

    /**
     * Folder menu entries: 0 adds apps, 1 sorts, 2 toggles the cover and 3 picks colours. Without
     * VIP, entry 0 shows the PrimeGuideDialog and entry 3 opens no alert dialog.
     */
    @Test
    public void theFolderMenuAddsSortsCoversAndColoursBehindTheVipGate() {
        Folder folder = makeAndOpenFolder();
        FolderInfo info = folder.mInfo;
        menu(folder, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrimeGuideDialog);
        menu(folder, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ActivityStateUtil.setVip(launcher);
        View third = page(0).getChildAt(2, 0);
        menu(folder, 0);
        android.app.AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = add.getListView();
        // Finds the row whose title matches third's and clicks it; OK then moves the app into the
        // folder.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (((ShortcutInfo) third.getTag()).title.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
            }
        }
        add.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, info.contents.size());
        assertNull(third.getParent());
        // third fills the folder's next cell, 2,0.
        assertEquals(info.id + "/0/2,0", row(((ItemInfo) third.getTag()).id));

        // Sort packs the apps into reading order and stores their places.
        info.contents.get(0).cellX = 2;
        // Moving item 0 to 2,2 makes sorting do work: in reading order the items at 1,0 and 2,0
        // come first and then 2,2, so after packing they sit at 0,0, 1,0 and 2,0, and this item
        // ends at 2,0.
        info.contents.get(0).cellY = 2;
        ShortcutInfo last = info.contents.get(0);
        menu(folder, 1);
        assertEquals(info.id + "/0/2,0", row(last.id));
        assertSame(folder.mContent.getChildAt(2, 0).getTag(), last);
        // The folder's id is added to the set of sorted folders.
        assertTrue(SettingData.getFolderSortSet(launcher).contains(Long.toString(info.id)));

        // The first toggle clears isMakefolder and adds ":<id>;" to the cover key; the second
        // undoes both.
        menu(folder, 2);
        assertFalse(info.isMakefolder);
        assertTrue(SettingData.getFolderMakeCoverKey(launcher).contains(":" + info.id + ";"));
        menu(folder, 2);
        assertTrue(info.isMakefolder);
        assertFalse(SettingData.getFolderMakeCoverKey(launcher).contains(":" + info.id + ";"));

        menu(folder, 3);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the swatch by its colour in the picker's view tree, since it has no id.
        View black = findSwatch(picker.getWindow().getDecorView(), 0xFF212121);
        black.performClick();
        // The alpha slider keeps the folder's translucency.
        assertEquals(0x66212121, SettingData.getFolderBackgroundColor(launcher));
        assertEquals(0x66212121, SettingData.getFolderPreviewBackgroundColor(launcher));
        // The stored colours differ from the swatch only in their top byte, and the label colour
        // is stored as opaque white.
        assertEquals(0xFFFFFFFF, SettingData.getFolderIconLabelColor(launcher));
    }

    /**
     * Depth-first: the view itself is checked before its children, and the first ColorDrawable
     * background with that exact colour wins; null when there is none.
     */
    private static View findSwatch(View view, int color) {
        if (view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findSwatch(((android.view.ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLargeFolderLaunchesFromItsSlotsAndOpensFromItsLast() {
        // app7 and app8 are added, so a new launcher places nine apps.
        installApps(7, 9);
        launcher = start();
        View target = page(0).getChildAt(0, 0);
        // Drops nine icons on 0,0: for i from 1 to 5, page cells (1,0), (2,0), (3,0), (0,1) and
        // (1,1); for i from 6 to 9, dock cells 0 to 3.
        for (int i = 1; i < 10; i++) {
            View icon = i < 6 ? page(0).getChildAt(i % 4, i / 4) : launcher.getHotseat().getCurLayout().getChildAt(i - 6, 0);
            longPress(centerOf(icon));
            dragTo(centerOf(target));
            // The drop leaves a folder view at 0,0, so the next icon targets that folder.
            target = page(0).getChildAt(0, 0);
        }
        FolderInfo folder = ((FolderIcon) target).getFolderInfo();
        assertEquals(10, folder.contents.size());

        for (int style = 0; style < 2; style++) {
            // Switches the folder to a large layout, style 0 and then style 1.
            assertTrue(launcher.setFolderExpandStyle(folder, style));
            idle(100);
            FolderExpandLayout large = (FolderExpandLayout) page(0).getChildAt(0, 0);
            // Style 0 also covers cell 1,1 and style 1 covers cell 2,0, so the view takes two by
            // two cells or three across by one high.
            assertSame(large, page(0).getChildAt(style + 1, style == 0 ? 1 : 0));
            androidx.recyclerview.widget.RecyclerView slots = large.findViewById(R.id.folder_expand_recycleview);
            // Style 0 shows nine slots and style 1 shows four.
            assertEquals(style == 0 ? 9 : 4, slots.getChildCount());
            // The first slot launches its app; the last slot opens the folder.
            slots.getChildAt(0).performClick();
            assertEquals(((ShortcutInfo) slots.getChildAt(0).getTag()).componentName,
                    shadowOf(launcher).getNextStartedActivity().getComponent());
            slots.getChildAt(slots.getChildCount() - 1).performClick();
            idle(400);
            assertSame(folder, launcher.getOpenFolder().mInfo);
            launcher.closeFolder();
        }
        // A long press on a slot picks up the whole large folder.
        FolderExpandLayout large = (FolderExpandLayout) page(0).getChildAt(0, 0);
        // A long press on slot 1 picks up the whole layout, which is still in style 1.
        longPress(centerOf(((android.view.ViewGroup) large.findViewById(R.id.folder_expand_recycleview)).getChildAt(1)));
        dragTo(cellCenter(0, 3));
        assertSame(large, page(0).getChildAt(2, 3));
        // The folder's row is stored at 0,3; being three cells wide, its view also covers 2,3.
        assertEquals(ItemInfo.CONTAINER_DESKTOP + "/0/0,3", row(folder.id));
        FolderExpandLayout loaded = (FolderExpandLayout) start().mWorkspace.getScreenWithId(0).getChildAt(2, 3);
        // The reloaded layout keeps expandStyle 1.
        assertEquals(1, loaded.expandStyle);
    }

    /**
     * The first two apps are marked as games; after auto-classify in edit mode they share a folder
     * titled with the game category.
     */
    @Test
    public void autoClassifyPutsAppsOfOneKindIntoAFolder() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        View[] icons = {page(0).getChildAt(0, 0), page(0).getChildAt(1, 0), page(0).getChildAt(2, 0)};
        for (int i = 0; i < 2; i++) {
            String pkg = ((ShortcutInfo) icons[i].getTag()).componentName.getPackageName();
            pm.getInternalMutablePackageInfo(pkg).applicationInfo.category = android.content.pm.ApplicationInfo.CATEGORY_GAME;
        }
        // Enters edit mode, where the classify button is shown.
        longPress(cellCenter(3, 4));
        touch(MotionEvent.ACTION_UP, cellCenter(3, 4));
        launcher.findViewById(R.id.classify_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        FolderIcon games = (FolderIcon) page(0).getChildAt(0, 0);
        FolderInfo folder = games.getFolderInfo();
        assertEquals(android.content.pm.ApplicationInfo.getCategoryTitle(launcher, android.content.pm.ApplicationInfo.CATEGORY_GAME),
                folder.title);
        assertEquals(2, folder.contents.size());
        // The second app's cell is freed, while the third app stays where it was.
        assertNull(page(0).getChildAt(1, 0));
        assertSame(icons[2], page(0).getChildAt(2, 0));
        // The second app's row now names the folder as its container, at cell 1,0 inside it.
        assertEquals(folder.id + "/0/1,0", row(((ItemInfo) icons[1].getTag()).id));
    }

    @Test
    public void editModesSettingsButtonOpensTheSettings() {
        // Enters edit mode, where the settings button is visible.
        longPress(cellCenter(3, 4));
        touch(MotionEvent.ACTION_UP, cellCenter(3, 4));
        View settings = launcher.findViewById(R.id.edit_mode_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A private folder written straight into the provider and given one app is kept when removal
     * is asked for from its popup.
     */
    @Test
    public void aPrivateFolderThatHoldsAppsIsNotRemoved() {
        android.content.ContentValues values = new android.content.ContentValues();
        // The row is inserted with a fixed _ID so row(500) can read it back.
        values.put(LauncherProvider._ID, 500);
        values.put(LauncherProvider.ITEM_TYPE, ItemInfo.ITEM_TYPE_PRIVATE_FOLDER);
        values.put(LauncherProvider.CONTAINER, ItemInfo.CONTAINER_DESKTOP);
        values.put(LauncherProvider.SCREEN, 0);
        values.put(LauncherProvider.CELL_X, 3);
        values.put(LauncherProvider.CELL_Y, 5);
        values.put(LauncherProvider.SPAN_X, 1);
        values.put(LauncherProvider.SPAN_Y, 1);
        launcher.getContentResolver().insert(LauncherProvider.CONTENT_URI, values);
        SettingData.setPrivateFolderAppsJson(launcher, "[{\"packageName\":\"com.example.app1\"}]");
        // Restarts so the loader picks up the inserted row.
        launcher = start();
        View privateFolder = page(0).getChildAt(3, 5);
        int[] at = centerOf(privateFolder);
        longPress(at);
        dragTo(at);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remove_item).performClick();

        assertEquals(launcher.getString(0x7f1103e6), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A dialog appears instead, and the folder keeps its view, its visibility and its row.
        assertSame(privateFolder, page(0).getChildAt(3, 5));
        assertEquals(View.VISIBLE, privateFolder.getVisibility());
        assertEquals(ItemInfo.CONTAINER_DESKTOP + "/0/3,5", row(500));
    }

    @Test
    public void anIconDroppedOnRemoveStaysOffTheHomeScreenAfterARestart() {
        View icon = page(0).getChildAt(0, 0);
        ComponentName removed = ((ShortcutInfo) icon.getTag()).componentName;
        longPress(centerOf(icon));
        // A move to the top middle, 4 px down, puts the drag over the remove target; the dialog's
        // OK then removes the icon.
        touch(MotionEvent.ACTION_MOVE, new int[]{launcher.mDragLayer.getWidth() / 2, 4});
        dragTo(new int[]{launcher.mDragLayer.getWidth() / 2, 4});
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(icon.getParent());

        // After a restart the app is off the home screen but still in the drawer.
        Launcher again = start();
        assertTrue(LauncherModel.filterItemInfos(LauncherModel.sBgDataModel.workspaceItems, (parent, info, cn) -> removed.equals(cn)).isEmpty());
        assertTrue(again.mAppsCustomizeContent.getShownApps().stream().anyMatch(app -> removed.equals(app.componentName)));
    }

    /**
     * A dock icon dropped on remove stays until the dialog is confirmed; the dock then shrinks to
     * three columns and renumbers the rest.
     */
    @Test
    public void aDockIconDroppedOnRemoveLeavesAfterTheDialogAndTheDockClosesRanks() {
        CellLayout dock = launcher.getHotseat().getCurLayout();
        View first = dock.getChildAt(0, 0);
        longPress(centerOf(first));
        touch(MotionEvent.ACTION_MOVE, new int[]{launcher.mDragLayer.getWidth() / 2, 4});
        dragTo(new int[]{launcher.mDragLayer.getWidth() / 2, 4});
        // Still in the dock while the dialog is open.
        assertSame(dock, first.getParent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertNull(first.getParent());
        assertNull(row(((ItemInfo) first.getTag()).id));
        assertEquals(3, dock.mCountX);
        assertEquals(3, SettingData.getDockIconNum(launcher));
        for (int x = 0; x < 3; x++) {
            // The remaining icons are stored at dock columns 0, 1 and 2, with no gap.
            assertEquals(ItemInfo.CONTAINER_HOTSEAT + "/0/" + x + ",0", row(((ItemInfo) dock.getChildAt(x, 0).getTag()).id));
        }
    }

    @Test
    public void theListsShortcutEntriesPlaceShortcutsThatStayAndRun() {
        // -1001: the system's shortcut picker; its answer is placed where the entry was dropped.
        dropWidget(1, new int[]{2, 3});
        // The result is sent with EXTRA_SHORTCUT_INTENT and EXTRA_SHORTCUT_NAME, which become the
        // new shortcut's intent and label.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("android.intent.action.PICK_ACTIVITY", picker.intent.getAction());
        Intent target = AppInfo.makeLaunchIntent(new ComponentName("com.example.app4", "com.example.app4.Main"));
        shadowOf(launcher).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Four"));
        BubbleTextView shortcut = (BubbleTextView) page(0).getChildAt(2, 3);
        assertEquals("Four", shortcut.getText().toString());

        // -1002: the launcher's actions; the one picked is an item that runs it.
        dropWidget(2, new int[]{1, 4});
        // Picks item 1 of the actions dialog; tapping the placed item enters edit mode.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        View action = page(0).getChildAt(1, 4);
        action.performClick();
        assertEquals(Workspace.State.OVERVIEW, launcher.mWorkspace.mState);

        // After a restart the shortcut keeps its label and still launches its target.
        Launcher again = start();
        assertEquals("Four", ((BubbleTextView) again.mWorkspace.getScreenWithId(0).getChildAt(2, 3)).getText().toString());
        again.mWorkspace.getScreenWithId(0).getChildAt(2, 3).performClick();
        assertEquals(target.getComponent(), shadowOf(again).getNextStartedActivity().getComponent());
    }

    /**
     * The same target is dropped twice, at 1,3 and then at 2,3; the first shortcut is taken off
     * and only the second stays.
     */
    @Test
    public void aSecondShortcutOfTheSameAppReplacesTheFirst() {
        Intent target = AppInfo.makeLaunchIntent(new ComponentName("com.example.app4", "com.example.app4.Main"));
        for (int[] cell : new int[][]{{1, 3}, {2, 3}}) {
            dropWidget(1, cell);
            shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                    android.app.Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, target));
            // Runs the work the shortcut result posted before the next drop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(page(0).getChildAt(1, 3));
        assertNotNull(page(0).getChildAt(2, 3));
        int left = 0;
        // Counts only workspace items for the target that still have a view on the workspace.
        for (ItemInfo item : LauncherModel.sBgDataModel.workspaceItems) {
            if (item instanceof ShortcutInfo && target.getComponent().equals(((ShortcutInfo) item).componentName)
                    && launcher.mWorkspace.getViewForTag(item) != null) {
                left++;
            }
        }
        assertEquals(1, left);
    }
}
