/*
 * Builds the store's theme tab, which swaps two pages into one container. The featured page is
 * built in code: a sideways row of category buttons above a grid of the catalogue's
 * not-yet-downloaded themes. onCreate builds both pages, wires the tab, sort, search and filter
 * buttons, listens for theme install and uninstall broadcasts and picks the starting page. It then
 * asks ThemeConfigService for the catalogue, whose callback showCatalogue runs on the main thread
 * to refill the featured list and buttons and refresh the page on show.
 */
package com.welrovan.theme.store;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import databinding.ThemeTabActivityBinding;
import model.ThemeInfo;
import screen.ScreenInfo;

/**
 * The store's theme tab: page 0 the featured themes (not downloaded yet) under the catalogue's
 * categories, which open their pages; page 1 every theme in the stored order (sort button).
 * The catalogue is fetched from the store server when the tab opens.
 */
public class ThemeTabActivity extends Activity {
    public static boolean debugMode;

    ThemeTabActivityBinding binding;
    boolean refreshing;
    OnlineThemeAdapter onlineAdapter;
    ThemeListAdapter categoryAdapter;
    TabView currentView;
    /**
     * The same list object that categoryAdapter shows; showCatalogue changes it in place and
     * notifies the adapter, so it must not be swapped for a new list.
     */
    private final ArrayList<ThemeInfo> featured = new ArrayList<>();
    private TabView featuredView;
    private ThemeLatestView latestView;
    private LinearLayout categoryRow;
    private ThemeChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenInfo.init(this);
        binding = DataBindingUtil.setContentView(this, R.layout.theme_tab_activity);
        featuredView = new TabView(this, null);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        categoryRow = new LinearLayout(this);
        scroll.addView(categoryRow);
        page.addView(scroll);
        categoryAdapter = new ThemeListAdapter(this, featured);
        GridView grid = new GridView(this);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_tab_count));
        grid.setAdapter(categoryAdapter);
        page.addView(grid);
        featuredView.addView(page);
        latestView = new ThemeLatestView(this);
        onlineAdapter = latestView.adapter;

        binding.tabFeatured.setOnRippleCompleteListener(new ThemeTabRippleListener0(this));
        binding.tabLatest.setOnRippleCompleteListener(new ThemeTabRippleListener1(this));
        binding.sortButton.setOnClickListener(new ThemeSortDialogListener(this));
        binding.searchButton.setOnClickListener(new ThemeSearchClickListener(this));
        // The tag filter narrows the catalogue on its own screen.
        findViewById(R.id.filter_button).setOnClickListener(v -> startActivity(new Intent(this, NewThemeTabActivity.class)));
        // Hears both the installed and uninstalled theme actions; unregisterReceiver in onDestroy
        // ends this registration.
        receiver = new ThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        registerReceiver(receiver, filter);
        // The write-storage dialog appears only below Android Q and only while that permission is
        // not granted; its OK button hands the request to ThemeStorageRequestListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle(R.string.theme_storage_title).setMessage(R.string.theme_storage_message)
                    .setPositiveButton(android.R.string.ok, new ThemeStorageRequestListener(this)).show();
        }
        // The caller's sub-tab extra picks the page: 1 opens latest, while 0 (the default) or any
        // other value opens featured.
        selectTab(getIntent().getIntExtra(KKStoreTabHostActivity.EXTRA_SUB_TAB, 0));
        // Runs after selectTab on purpose: the callback is posted to the main thread later, and
        // showCatalogue calls currentView.refresh(), which needs currentView already set.
        ThemeConfigService.load(this, this::showCatalogue);
    }

    /** The catalogue came: the featured themes, the categories and the current page are filled. */
    void showCatalogue() {
        // The fetch can finish after the user has left; a finishing activity skips all view
        // updates.
        if (isFinishing()) {
            return;
        }
        featured.clear();
        featured.addAll(ThemeConfigService.getSuggestThemes());
        categoryAdapter.notifyDataSetChanged();
        // The LinkedHashSet keeps each category once, in first-seen order, comparing
        // case-sensitively, while "latest" is dropped in any case. Example: themes tagged [Cute,
        // Latest] and [Dark, Cute] give the buttons Cute, Dark.
        LinkedHashSet<String> categories = new LinkedHashSet<>();
        for (ThemeInfo theme : ThemeConfigService.getThemes()) {
            for (String category : theme.mTagCategory) {
                if (!category.equalsIgnoreCase("latest")) {
                    categories.add(category);
                }
            }
        }
        // Clearing first keeps a repeated load from stacking a second set of buttons.
        categoryRow.removeAllViews();
        for (String category : categories) {
            Button button = new Button(this);
            button.setText(category);
            button.setAllCaps(false);
            button.setOnClickListener(v -> ThemeEachCategoryActivity.start(this, category));
            categoryRow.addView(button);
        }
        currentView.refresh();
    }

    /** Shows page 0 (featured) or 1 (latest). */
    public void selectTab(int index) {
        // Any index but 1 means featured, which matches the selection states set below; the sort
        // button shows only on the latest page.
        TabView view = index == 1 ? latestView : featuredView;
        binding.tabFeatured.setSelected(index != 1);
        binding.tabLatest.setSelected(index == 1);
        binding.sortButton.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // Selection and sort button are updated even for the page already shown; only the view
        // swap and onStart are skipped, so onStart runs once per switch.
        if (currentView == view) {
            return;
        }
        binding.container.removeAllViews();
        binding.container.addView(view);
        currentView = view;
        view.onStart();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
