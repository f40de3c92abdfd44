/*
 * Tests the store's Mine tab: installed icon packs on page 3, installed live wallpapers on page 2
 * and local wallpapers on page 1. openMineTab starts the store host on its MINE tab, builds
 * MineTabActivity with an intent that names the host as its context, and clicks the wanted page in
 * the tab bar. layOut measures and lays out a RecyclerView at 600 by 1200 so its children exist
 * for getChildAt. Files under FavoriteManager.wallpaperDir persist between tests, so the gallery
 * and local wallpaper tests share the w1 files.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.welrovan.os14.launcher.setting.data.SettingData;

import util.FavoriteManager;

@RunWith(RobolectricTestRunner.class)
public class MineTabActivityTest {

    /** The store opened on its Mine tab, showing the given page. */
    private static MineTabActivity openMineTab(int page) {
        Application app = RuntimeEnvironment.getApplication();
        KKStoreTabHostActivity.launch(app, "MINE", 0, false);
        Intent store = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, store).setup().get();
        assertEquals("MINE", host.tabHost.getCurrentTabTag());
        // Robolectric starts no activity inside the tab host: the Mine tab starts as the host names it.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class,
                new Intent().setClassName(host, MineTabActivity.class.getName())).setup().get();
        // The tab bar is the first child of firstTab's grandparent; its child at index page is the
        // page's button.
        View tabBar = ((ViewGroup) mine.firstTab.getParent().getParent()).getChildAt(0);
        ((ViewGroup) tabBar).getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the chosen page's view must be attached.
        assertTrue(mine.tabs.get(page).getParent() != null);
        return mine;
    }

    private static void layOut(RecyclerView list) {
        // Without an exact measure and a layout pass the RecyclerView creates no child views and
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
    }

    @Test
    public void anInstalledIconPackIsAppliedFromItsPage() {
        // A downloaded theme was applied before: the launcher draws its icons.
        SettingData.setThemeFileName(RuntimeEnvironment.getApplication(), "Aurora");
        // The launcher is created here because the theme settings checked at the end are expected
        // to be updated by the launcher after the apply broadcast.
        Robolectric.buildActivity(com.welrovan.os14.launcher.Launcher.class).setup();
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.welrovan.theme.Night";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        // Only this package is installed, so the grid lists exactly one pack.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
        MineTabActivity mine = openMineTab(3);
        GridView grid = (GridView) mine.fourthTab.getChildAt(0);
        assertEquals(1, grid.getAdapter().getCount());

        // The click uses a null view with position 0 and id 0, enough for the grid's item
        // listener.
        grid.performItemClick(null, 0, 0);
        // The first recorded broadcast carries the app's package name plus ".ACTION_APPLY_THEME"
        // and the pack in EXTRA_THEME_PKG.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(mine.getPackageName() + ".ACTION_APPLY_THEME", sent.getAction());
        assertEquals("com.welrovan.theme.Night", sent.getStringExtra("EXTRA_THEME_PKG"));
        // The launcher takes the pack and keeps the theme's icons.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.welrovan.theme.Night", SettingData.getThemePackageName(mine));
        // Applying the pack changes the package setting but keeps the theme file name.
        assertEquals("Aurora", SettingData.getThemeFileName(mine));
    }

    @Test
    public void installedLiveWallpapersOpenTheSystemPreview() {
        MineTabActivity mine = openMineTab(2);
        RecyclerView list = mine.thirdTab.findViewById(R.id.recycler_view);
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each of the app's services shows its own name.
        assertEquals("Particles", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Footprints", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent preview = shadowOf(mine).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview's component belongs to the app's own package.
        assertEquals(mine.getPackageName(), ((ComponentName) preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getPackageName());
    }

    @Test
    public void aPictureFromTheGalleryIsKeptInTheWallpaperFolderOnceSet() throws Exception {
        // The wallpaper folder outlives a test: w1 is the wallpaper that the test below saves and deletes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8 by 8 JPEG at quality 90 to the cache directory as the gallery pick.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MineTabActivity mine = openMineTab(1);
        layOut(mine.secondTab.recyclerView);
        // Child 0 opens the gallery for a result; the file Uri comes back through receiveResult,
        // and WallpaperSetActivity is built from the next started intent.
        mine.secondTab.recyclerView.getChildAt(0).performClick();
        Intent gallery = shadowOf(mine).getNextStartedActivityForResult().intent;
        shadowOf(mine).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        set.findViewById(R.id.btnsetwallpaper).performClick();
        // The options come from a framework AlertDialog, not an androidx one; item 0 is clicked.
        ListView options = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        // Waits until w1.png exists in the wallpaper folder before checking the JPEG copy.
        ThemeCatalogueTest.await(() -> new File(FavoriteManager.wallpaperDir, "w1.png").exists());
        // The copy that the new cell's tap opens.
        assertTrue(new File(FavoriteManager.wallpaperDir, "w1.jpg").exists());
    }

    @Test
    public void localWallpapersAreAddedSetAndDeletedFromTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With one saved wallpaper the page shows 3 items: child 0 opens the gallery and child 1
        // the camera.
        WallpaperSetActivity.saveWallpaperImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "w1");
        MineTabActivity mine = openMineTab(1);
        RecyclerView list = mine.secondTab.recyclerView;
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick();
        Intent camera = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The camera result carries its bitmap in the "data" extra, and the list grows to 4 items.
        shadowOf(mine).receiveResult(camera, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent gallery = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked content Uri is passed on as the data of the next started activity.
        shadowOf(mine).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        assertEquals("content://media/1", shadowOf(mine).getNextStartedActivity().getData().toString());
        // A second layout pass binds the fourth item.
        layOut(list);

        // The saved wallpaper's thumbnail is loaded into its cell (MineWallpaperImageCallback).
        android.widget.ImageView thumbnail = list.getChildAt(3).findViewById(R.id.thumbnail);
        // Polls at most 100 times, sleeping 20 ms of real time and advancing the looper 50 ms each
        // time, until a BitmapDrawable is set.
        for (int i = 0; i < 100 && !(thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // A width of 8 matches the bitmap saved at the start.
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        list.getChildAt(3).performClick();
        Intent set = shadowOf(mine).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        // The cell opens WallpaperSetActivity on the saved w1.jpg path.
        assertEquals(new File(FavoriteManager.wallpaperDir, "w1.jpg").getPath(), set.getData().getPath());

        // A long click asks for confirmation; the positive button deletes w1.jpg, and the count
        // drops back to 3.
        list.getChildAt(3).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(FavoriteManager.wallpaperDir, "w1.jpg").exists());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
