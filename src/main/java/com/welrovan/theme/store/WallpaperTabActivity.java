/*
 * Hosts the wallpaper store as a two-page ViewPager, with latest and category pages, each paired
 * with a toolbar tab. selectPage keeps the pager and the toolbar on the same page. onCreate builds
 * pages and tabs in matching order, wires search, and for four fixed package names shows a promo
 * button. It also loads wallpaper config and registers a receiver for the online wallpaper action.
 * When needsRefresh is true at onStart, both pages reload once and the flag is cleared. onDestroy
 * releases the latest view and unregisters the receiver.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.ui.action.PagerViewAdapter;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.umeng.analytics.MobclickAgent;
import databinding.PlayWallpaperActivityBinding;
import util.FavoriteManager;

import java.util.ArrayList;

public class WallpaperTabActivity
    extends Activity
    implements ViewPager.OnPageChangeListener
{
    /**
     * Index 0 is the latest view, because that page is added to pageViews first.
     */
    public static final int defaultTab = 0;
    /**
     * Read and cleared only in onStart. While it is true, the next start reloads both pages.
     */
    boolean needsRefresh;
    private PlayWallpaperActivityBinding binding;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver onlineReceiver;
    WallpaperLatestView latestView;
    WallpaperCategoryView categoryView;
    /**
     * Tracks the page shown by both the pager and the toolbar. selectPage compares against it to
     * skip updates that change nothing.
     */
    private int selectedPage;
    /**
     * List order fixes the page indices: latest is 0 and category is 1, matching the tab indices
     * given to the toolbar.
     */
    private final ArrayList<View> pageViews = new ArrayList<View>();

    protected final void selectPage(final int page) {
        // Returning early when the page is already current stops a loop. setCurrentItem reports
        // the change through onPageSelected, which calls back here, but by then selectedPage
        // already matches.
        if (selectedPage != page) {
            selectedPage = page;
            binding.viewPager.setCurrentItem(selectedPage);
            binding.toolbar.setCurrentTab(selectedPage);
        }
    }


    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are not handled by this screen.
    }

    protected final void onCreate(Bundle savedInstanceState) {
        FavoriteManager.init();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131493325);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        latestView = new WallpaperLatestView(this, null);
        categoryView = new WallpaperCategoryView(this, null, 0);
        // On a fresh start savedInstanceState is null and is passed through unchanged.
        categoryView.restoreState(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }

        // Each page is added just before its tab, so indices 0 and 1 line up between pageViews and
        // the toolbar.
        pageViews.add(latestView);
        binding.toolbar.addTab(0, getString(2131822325), new WallpaperTabFirstClickListener(this));
        pageViews.add(categoryView);
        binding.toolbar.addTab(1, getString(2131821644), new WallpaperTabSecondClickListener(this));
        // Pager and toolbar are set directly because selectPage would skip the update, since
        // selectedPage already equals the page.
        selectedPage = defaultTab;
        binding.viewPager.setAdapter(new PagerViewAdapter(pageViews));
        binding.viewPager.setCurrentItem(selectedPage);
        binding.toolbar.setCurrentTab(selectedPage);
        // The listener is added after the initial setCurrentItem, so the starting position does
        // not reach onPageSelected.
        binding.viewPager.addOnPageChangeListener(this);

        binding.searchButton.setOnClickListener(new WallpaperSearchClickListener(this));

        final boolean pieLauncher = "launcher.pie.launcher".equals(getPackageName());
        final boolean miLauncher = "launcher.mi.launcher".equals(getPackageName());
        final boolean noteLauncher = "launcher.note10.launcher".equals(getPackageName());
        final boolean d3dLauncher = "launcher.d3d.launcher".equals(getPackageName());
        // The promo button is made visible and wired only when the package name equals one of
        // these four values. Otherwise it keeps the visibility set in the layout.
        if(pieLauncher || miLauncher || noteLauncher || d3dLauncher){
            binding.promoButton.setVisibility(View.VISIBLE);
            binding.promoButton.setOnClickListener(new Open3dWallpaperClickListener(this));
        }

        binding.toolbar.setupWithViewPager(binding.viewPager);
        WpaperConfigService.load(this);
        // Registering here pairs with unregisterReceiver in onDestroy, so the receiver lives for
        // the activity's lifetime.
        onlineReceiver = new OnlineThemeReceiver(this);
        final IntentFilter filter = new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION");
        registerReceiver(onlineReceiver, filter);
    }

    protected final void onDestroy() {
        super.onDestroy();
        if (latestView != null) {
            latestView.release();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch makes onDestroy finish regardless.
        try{
            unregisterReceiver(onlineReceiver);
        }catch (final Exception e){
            // the receiver may already be unregistered
        }
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float fraction, int arg3) {
    }

    /**
     * A swipe lands here and goes through selectPage, which moves the toolbar tab to match.
     */
    public final void onPageSelected(int page) {
        selectPage(page);
    }

    protected final void onPause() {
        super.onPause();
        // The analytics session is paused and resumed in step with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected final void onStart() {
        super.onStart();
        if (latestView != null) {
            // show runs on every start, before any reload.
            latestView.show();
        }
        if(needsRefresh){
            if (latestView != null) {
                latestView.reload();
            }
            if (categoryView != null) {
                categoryView.reload();
            }
            // The flag is cleared after both reloads, so one request causes only one reload.
            needsRefresh = false;
        }
    }

    protected final void onStop() {
        super.onStop();
    }
}
