/*
 * Hosts four pages in one frame below a tab bar: downloaded themes, local wallpapers, installed
 * live wallpapers and icon packs. All four are built in onCreate and kept in tabs, whose indexes
 * match the tab bar's, so selectTab only swaps which page the frame holds. The page named by the
 * extra_sub_tab extra opens first. Results from the gallery, the camera and the wallpaper setter
 * return here and refresh the wallpaper page.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import com.tortadex.wallpaper.MineWallpaperRecyclerView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.theme.store.view.StoreTabBar;

/**
 * The store's Mine tab: the downloaded themes, the local wallpapers the installed live wallpapers and icon packs, one page at a time,
 * switched by the tab row at the top.
 */
public class MineTabActivity extends Activity {
    final ArrayList<TabView> tabs = new ArrayList<>();
    MineThemeView firstTab;
    MineWallpaperView secondTab;
    TabView thirdTab;
    MineIconPackView fourthTab;
    boolean refreshing;
    String selectedPackage;
    private StoreTabBar tabBar;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tab_activity);
        // The layout's root must be a LinearLayout, because the tab bar and the content frame are
        // appended to it.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        tabBar = new StoreTabBar(this, null);
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        content = new FrameLayout(this);
        // A height of 0 with weight 1 lets the frame take all the space left under the 48 dp tab
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // Inflated from a layout so that its onFinishInflate wires up the grid. The frame only
        // supplies layout params here; the page is not attached to it.
        firstTab = (MineThemeView) LayoutInflater.from(this).inflate(R.layout.grid_tab_view, content, false);
        secondTab = new MineWallpaperView(this, null);
        secondTab.setup(savedInstanceState);
        thirdTab = new TabView(this, null);
        // The live wallpaper page is a plain TabView holding the inflated list, which starts
        // loading at once.
        View live = LayoutInflater.from(this).inflate(R.layout.mine_wallpaper_view, thirdTab, true);
        ((MineWallpaperRecyclerView) live.findViewById(R.id.recycler_view)).loadData();
        tabs.add(firstTab);
        tabs.add(secondTab);
        fourthTab = new MineIconPackView(this);
        // The applied theme is set before setup, so the first scan already marks its cell.
        fourthTab.setThemeName(SettingData.getThemePackageName(this));
        fourthTab.setup(savedInstanceState);
        // Added after the first two, so tabs holds 0 themes, 1 wallpapers, 2 live, 3 icon packs,
        // matching the indexes given to addTab.
        tabs.add(thirdTab);
        tabs.add(fourthTab);
        tabBar.addTab(0, getString(R.string.mine_tab_themes), new MineTabFirstClickListener(this));
        tabBar.addTab(1, getString(R.string.mine_tab_wallpapers), new MineTabSecondClickListener(this));
        tabBar.addTab(2, getString(R.string.store_tab_live_wallpaper), new MineTabThirdClickListener(this));
        tabBar.addTab(3, getString(R.string.mine_tab_icon_packs), new MineTabFourthClickListener(this));
        selectTab(getIntent().getIntExtra(KKStoreTabHostActivity.EXTRA_SUB_TAB, 0));
    }

    void selectTab(int index) {
        // An unknown index, such as a stale extra, leaves the current page showing.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        // Only one page sits in the frame at a time. The others stay built but detached, and for
        // the theme page that also unregisters its receiver.
        content.removeAllViews();
        content.addView(tabs.get(index));
        tabBar.setCurrentTab(index);
    }

    /**
     * A picture from the gallery or the camera opens in the wallpaper setter (a camera thumbnail
     * with no file is saved as a local wallpaper); back from the setter, the list is read again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the setter started below, so returning from it rereads the wallpapers
        // whatever its result.
        if (requestCode == 1) {
            secondTab.update();
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Any other request that returns a content URI goes to the setter first, so a camera
            // result carrying a URI also takes this branch.
            startActivityForResult(new Intent(this, WallpaperSetActivity.class).setData(data.getData()), 1);
        } else if (resultCode == RESULT_OK && requestCode == MineWallpaperView.REQUEST_CAMERA && data != null
                && data.getParcelableExtra("data") instanceof Bitmap) {
            try {
                // Named after the current time in milliseconds, so each capture gets its own name.
                WallpaperSetActivity.saveWallpaperImage((Bitmap) data.getParcelableExtra("data"), "camera_" + System.currentTimeMillis());
                secondTab.update();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
