/*
 * Robolectric tests of the wallpaper side of the store, run against the server of
 * StoreServerFixture. They cover category pages, the wallpaper tab and its likes, and live
 * wallpapers with their sort. They also cover the detail's download with success and failure,
 * cropping and setting to home, lock or both, and Prime wallpapers behind a reward ad. Waits reuse
 * ThemeCatalogueTest.await. awaitLoads also moves the main looper's clock forward for Picasso's
 * delayed results. openFromTheWallpaperTab returns the detail intent for a latest wallpaper
 * without building the detail, so a test can change the bean first.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bean.WallpaperBean;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest extends StoreServerFixture {
    @Test
    public void aCategoryListsItsWallpapersWhoseDetailLeadsAnUnpaidUserFromAPrimeOneToThePrimeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // load starts the wallpaper config fetch. The await holds until the label config is
        // non-null, before the category page is built.
        WpaperConfigService.load(app);
        ThemeCatalogueTest.await(() -> WpaperConfigService.getWallpaperLabelConfig() != null);

        WallpaperEachCategoryActivity nature = Robolectric.buildActivity(WallpaperEachCategoryActivity.class,
                new Intent(app, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", "Nature")).setup().get();
        RecyclerView list = nature.binding.recyclerView;
        // Nature holds three wallpapers. Item 1 is bound in a fresh holder, and its thumbnail
        // click starts the detail with Lagoon, a Prime wallpaper.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(nature).getNextStartedActivity();
        WallpaperBean lagoon = (WallpaperBean) intent.getSerializableExtra("extra_bean");
        assertEquals("Lagoon", lagoon.name);
        assertTrue(lagoon.isPrime);

        // The detail is built from the recorded intent, and its header adapter is counted.
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, intent).setup().get();
        // The wallpaper and two others of the list.
        assertEquals(3, detail.wpHeaderPreviewAdapter.getItemCount());

        // start records an intent on the detail, which is replayed into a real set screen. With no
        // ad ready, the set screen starts the Prime action for an unpaid user.
        WallpaperSetActivity.start(detail, lagoon);
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // No reward ad is ready (the ad stand-in never has one), so the Prime screen opens.
        assertEquals("com.welrovan.PrimeActivity", shadowOf(set).getNextStartedActivity().getAction());
    }

    @Test
    public void theWallpaperTabListsTheLatestWallpapersAndTheCategoriesWhichOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storing WALLPAPER as the last displayed tab makes the host open on the wallpaper tab.
        app.getSharedPreferences("store_pref_file", 0).edit().putString("pref_last_display_tab", "WALLPAPER").commit();
        KKStoreTabHostActivity host = KKStoreTabHostActivityTest.openStore();
        assertEquals("WALLPAPER", host.tabHost.getCurrentTabTag());
        // Robolectric starts no activities inside a tab host, so the tab is started as the host would.
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class,
                new Intent().setClassName(host, "com.welrovan.theme.store.WallpaperTabActivity")).setup().get();
        // The four latest wallpapers from the server, with Dunes first.
        ThemeCatalogueTest.await(() -> tab.latestView.adapter.getItemCount() == 4);
        assertEquals("Dunes", tab.latestView.wallpapers.get(0).name);

        RecyclerView.Adapter<RecyclerView.ViewHolder> categories = tab.categoryView.adapter;
        // Nineteen category tiles. Tile 4 is City, whose page holds only Night.
        assertEquals(19, categories.getItemCount());
        // The holder is created with the tab's first child as parent and bound by hand, so the
        // click goes through the adapter's listener.
        RecyclerView.ViewHolder tile = categories.createViewHolder((RecyclerView) tab.categoryView.getChildAt(0), 0);
        categories.bindViewHolder(tile, 4);
        tile.itemView.performClick();
        Intent city = shadowOf(tab).getNextStartedActivity();
        assertEquals("City", city.getStringExtra("wallpaper_data"));
        WallpaperEachCategoryActivity page = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, city).setup().get();
        assertEquals(1, page.getWallpapers().size());
        assertEquals("Night", page.getWallpapers().get(0).name);
    }

    @Test
    public void aLikedWallpaperIsStoredAndShownAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, the tab still loads the four latest wallpapers.
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ThemeCatalogueTest.await(() -> tab.latestView.adapter.getItemCount() == 4);
        RecyclerView list = (RecyclerView) tab.latestView.getChildAt(0);
        WallpaperListAdapter.ItemHolder holder = tab.latestView.adapter.createViewHolder(list, 0);
        tab.latestView.adapter.bindViewHolder(holder, 0);
        // 42 likes before the tap. The tap must store id 101 as a favourite, and a new tab must
        // show 43.
        assertEquals("42", holder.getBinding().likeCount.getText().toString());

        holder.getBinding().likeButton.performClick();

        assertTrue(util.FavoriteManager.isFavorite(app, 101));
        WallpaperTabActivity again = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ThemeCatalogueTest.await(() -> again.latestView.adapter.getItemCount() == 4);
        // The holder is created against the first tab's list, but only the second tab's adapter
        // binds it.
        WallpaperListAdapter.ItemHolder shown = again.latestView.adapter.createViewHolder(list, 0);
        again.latestView.adapter.bindViewHolder(shown, 0);
        assertEquals("43", shown.getBinding().likeCount.getText().toString());
    }

    @Test
    public void liveWallpapersAreListedWithLikesInTheStoredOrderAndATapOpensTheirSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // Two live wallpapers, with Footprints first in the stored order.
        ThemeCatalogueTest.await(() -> live.adapter.getItemCount() == 2);
        assertEquals("Footprints", live.wallpapers.get(0).name);

        ViewGroup page = (ViewGroup) live.listView.getParent();
        // The first child of the list's parent opens the sort dialog. Option 1 stores 1 under
        // live_wallpaper_sort and puts Particles first.
        page.getChildAt(0).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView options = ThemeCatalogueTest.find(dialog.getWindow().getDecorView(), android.widget.ListView.class, new java.util.ArrayList<>()).get(0);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);

        assertEquals(1, app.getSharedPreferences("store_pref_file", 0).getInt("live_wallpaper_sort", 0));
        assertEquals("Particles", live.wallpapers.get(0).name);
        LiveWallpaperActivity.LiveAdapter.Holder holder = live.adapter.createViewHolder(live.listView, 0);
        // Footprints is new in the list; a live wallpaper is never a Prime one.
        live.adapter.bindViewHolder(holder, 1);
        // The new badge must show and the Prime badge must stay hidden.
        assertEquals(android.view.View.VISIBLE, holder.binding.newBadge.getVisibility());
        assertEquals(android.view.View.GONE, holder.binding.primeBadge.getVisibility());
        // After the sort, item 0 is Particles with 55 likes. A tap on its cover starts the system
        // live wallpaper chooser, with the service component in the extra.
        live.adapter.bindViewHolder(holder, 0);
        assertEquals("55", ((android.widget.TextView) holder.itemView.findViewById(R.id.like_count)).getText().toString());
        holder.itemView.findViewById(R.id.cover).performClick();
        Intent setting = shadowOf(live).getNextStartedActivity();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, setting.getAction());
        assertEquals("com.tortadex.wallpaper.GLLiveWallpaperService", ((android.content.ComponentName)
                setting.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        // The list's own order, picked again, comes back.
        page.getChildAt(0).performClick();
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        options = ThemeCatalogueTest.find(dialog.getWindow().getDecorView(), android.widget.ListView.class, new java.util.ArrayList<>()).get(0);
        // Option 0 restores the list's own order, so Footprints is first again.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertEquals("Footprints", live.wallpapers.get(0).name);
    }

    @Test
    public void downloadInTheDetailShowsProgressToTheEndAndKeepsTheImageWhereTheDetailReadsIt() throws Exception {
        // Position 0 of the latest list is Dunes.
        Intent intent = openFromTheWallpaperTab(0);
        WallpaperBean dunes = (WallpaperBean) intent.getSerializableExtra("extra_bean");
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, intent)
                .setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.tortadex.views.DownloadProgressButton download = ThemeCatalogueTest.find(detail.binding.bottomViewPager,
                com.tortadex.views.DownloadProgressButton.class, new java.util.ArrayList<>()).get(0);

        download.performClick();
        // Picasso holds the load's target only weakly: the load must outlive a collection.
        System.gc();

        // Waits with the clock moving until the button reaches STATE_FINISH. Progress must then be
        // 100, and Dunes.jpg must appear in FavoriteManager.wallpaperDir.
        awaitLoads(() -> download.getState() == com.tortadex.views.DownloadProgressButton.STATE_FINISH);
        assertEquals(100, download.getProgress());
        File saved = new File(util.FavoriteManager.wallpaperDir, "Dunes.jpg");
        ThemeCatalogueTest.await(saved::exists);
        // The detail opened again finds the image downloaded; Download now leads to the set screen.
        WallpaperDetailPagerActivity again = Robolectric.buildActivity(WallpaperDetailPagerActivity.class,
                new Intent().putExtra("extra_bean", dunes)).setup().visible().get();
        // Idling lets the new detail's pager build its page before the button is searched and
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ThemeCatalogueTest.find(again.binding.bottomViewPager, com.tortadex.views.DownloadProgressButton.class,
                new java.util.ArrayList<>()).get(0).performClick();
        assertEquals(WallpaperSetActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadThatFailsLeavesTheWallpaperToDownloadAgain() throws Exception {
        Intent intent = openFromTheWallpaperTab(0);
        WallpaperBean dunes = (WallpaperBean) intent.getSerializableExtra("extra_bean");
        // The bean's URL is pointed at Missing.jpg on the server, so the download fails. The
        // button must return to STATE_NORMAL with the Download text.
        dunes.url = server.baseUrl() + "wallpapers/Missing.jpg";
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class,
                intent.putExtra("extra_bean", dunes)).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.tortadex.views.DownloadProgressButton download = ThemeCatalogueTest.find(detail.binding.bottomViewPager,
                com.tortadex.views.DownloadProgressButton.class, new java.util.ArrayList<>()).get(0);

        download.performClick();

        awaitLoads(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(com.tortadex.views.DownloadProgressButton.STATE_NORMAL, download.getState());
        assertEquals(detail.getString(R.string.theme_download), download.getText().toString());

        // A tap on the preview loads it too: the loading circle goes when that fails.
        org.robolectric.shadows.ShadowToast.reset();
        // The header's first holder gives the preview item whose click starts its own load.
        com.welrovan.theme.store.view.WallpaperPreviewItemView item = ((adapter.WPHeaderPreviewAdapter.ViewHolder)
                detail.binding.wpHeaderRecyclerView.findViewHolderForAdapterPosition(0)).getPreviewItem();
        item.performClick();
        awaitLoads(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(android.view.View.GONE, item.binding.loadingView.getVisibility());
    }

    @Test
    public void aCroppedWallpaperIsSetToTheHomeLockOrBothScreensPickedInTheDialog() throws Exception {
        // Position 2 of the latest list gives the wallpaper that is cropped and set.
        Intent intent = openFromTheWallpaperTab(2);
        WallpaperBean meadow = (WallpaperBean) intent.getSerializableExtra("extra_bean");
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, intent).setup().get();
        WallpaperSetActivity.start(detail, meadow);
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        TransformSetImageView image = set.findViewById(R.id.content);
        // The set screen's image loads through Picasso, so it must have a drawable before cropping
        // starts.
        awaitLoads(() -> image.getDrawable() != null);

        set.findViewById(R.id.btn_crop_wallpaper).performClick();
        // The crop screen is started for a result, and its recorded intent builds the cropper.
        Intent crop = shadowOf(set).getNextStartedActivityForResult().intent;
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        android.view.View window = cropper.getWindow().getDecorView();
        awaitLoads(() -> ThemeCatalogueTest.find(window, android.widget.ImageView.class, new java.util.ArrayList<>()).get(0).getDrawable() != null);
        // The cropper's first button writes temp_wallpaper.png to its cache dir. The result is
        // then handed back to the set screen by hand, because Robolectric does not deliver it.
        ThemeCatalogueTest.find(window, android.widget.Button.class, new java.util.ArrayList<>()).get(0).performClick();
        File cropped = new File(cropper.getCacheDir(), "temp_wallpaper.png");
        android.graphics.Bitmap written = android.graphics.BitmapFactory.decodeFile(cropped.getPath());
        shadowOf(set).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        // The set screen must show the cropped bitmap: the same height as the file written, and
        // under 160 pixels.
        assertEquals(written.getHeight(), shown.getHeight());
        assertTrue(shown.getHeight() < 160);

        android.app.WallpaperManager manager = android.app.WallpaperManager.getInstance(set);
        // For choices 0, 1 and 2, each row gives which id must change: home only, lock only, or
        // both.
        int[][] changed = {{1, 0}, {0, 1}, {1, 1}};
        for (int choice = 0; choice < 3; choice++) {
            // Ids are read before each choice. The wait below needs their sum to grow, which is
            // taken as the set having completed.
            int home = manager.getWallpaperId(android.app.WallpaperManager.FLAG_SYSTEM);
            int lock = manager.getWallpaperId(android.app.WallpaperManager.FLAG_LOCK);
            set.findViewById(R.id.btnsetwallpaper).performClick();
            android.widget.ListView options = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
            options.performItemClick(options.getAdapter().getView(choice, null, options), choice, choice);
            awaitLoads(() -> manager.getWallpaperId(android.app.WallpaperManager.FLAG_SYSTEM) + manager.getWallpaperId(android.app.WallpaperManager.FLAG_LOCK) > home + lock);
            assertEquals(changed[choice][0] == 1, manager.getWallpaperId(android.app.WallpaperManager.FLAG_SYSTEM) != home);
            assertEquals(changed[choice][1] == 1, manager.getWallpaperId(android.app.WallpaperManager.FLAG_LOCK) != lock);
            // The progress overlay must be gone before the next choice, so two sets never overlap.
            awaitLoads(() -> set.findViewById(R.id.framelayout_progressbar).getVisibility() != android.view.View.VISIBLE);
        }
    }

    @Test
    public void aPrimeWallpaperIsSetOnlyAfterTheRewardOfTheAdThatWasReady() throws Exception {
        Intent intent = openFromTheWallpaperTab(1);
        WallpaperBean lagoon = (WallpaperBean) intent.getSerializableExtra("extra_bean");
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, intent).setup().get();
        // What the ad network reports once a reward ad has loaded.
        com.ads.config.AdStats.getInstance(detail).onRewardAdLoaded();
        // With an ad ready, the set screen offers the ad in a dialog instead of starting the Prime
        // screen.
        WallpaperSetActivity.start(detail, lagoon);
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        set.findViewById(R.id.btnsetwallpaper).performClick();
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The positive button starts the ad. The offer dialog must stay the latest one, with no
        // choice of screens yet.
        offer.findViewById(R.id.loading_dialog_positive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The ad is on screen; no choice of screens is offered before its reward.
        assertEquals(offer, org.robolectric.shadows.ShadowDialog.getLatestDialog());

        // What the ad network reports once the reward ad was watched to its end.
        com.ads.config.AdStats.getInstance(set).onRewardEarned();
        // Idling delivers the reward. Only then does the dialog listing three screen choices
        // appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog targets = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(3, targets.getListView().getAdapter().getCount());
    }

    /** Waits with the clock moving on, as Picasso's dispatcher batches its results on a delay. */
    private static void awaitLoads(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each poll first moves the main looper's clock 100 ms forward, running delayed messages,
        // and then checks. Over await's 300 rounds that is up to 30 s of looper time.
        ThemeCatalogueTest.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The detail's intent of the latest wallpaper at the position, tapped in the store's wallpaper tab. */
    private static Intent openFromTheWallpaperTab(int position) throws InterruptedException {
        // A fresh tab is built on each call. The holder at the position is bound by hand, and its
        // thumbnail click records the detail intent that is returned.
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ThemeCatalogueTest.await(() -> tab.latestView.adapter.getItemCount() == 4);
        WallpaperListAdapter.ItemHolder holder = tab.latestView.adapter.createViewHolder((RecyclerView) tab.latestView.getChildAt(0), 0);
        tab.latestView.adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.thumbnail).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }
}
