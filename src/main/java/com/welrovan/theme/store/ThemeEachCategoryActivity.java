/*
 * Shows one category's themes in a grid, with the category as the title. onCreate builds the page,
 * registers for theme install and uninstall broadcasts, and calls reload. reload scans
 * ThemeConfigService's catalogue for themes whose category tags match the extra. The themes list
 * is the one given to the adapter and is refilled in place.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;

import model.ThemeInfo;

/** A theme category's page (extra "category"): the catalogue's themes of that category or tag. */
public class ThemeEachCategoryActivity extends Activity {
    static final String EXTRA_CATEGORY = "category";
    /** The place of the category shown last among the theme tab's categories. */
    public static int CATEGORY_INDEX;

    private final ArrayList<ThemeInfo> themes = new ArrayList<>();
    private ThemeListAdapter adapter;
    private ThemeCategoryReceiver receiver;

    public static void start(Context context, String category) {
        // The category reaches onCreate and reload only through this extra.
        context.startActivity(new Intent(context, ThemeEachCategoryActivity.class).putExtra(EXTRA_CATEGORY, category));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_CATEGORY));
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 16);
        page.addView(title);
        adapter = new ThemeListAdapter(this, themes);
        GridView grid = new GridView(this);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_tab_count));
        grid.setAdapter(adapter);
        page.addView(grid);
        setContentView(page);
        receiver = new ThemeCategoryReceiver(this);
        // The receiver stays registered until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        registerReceiver(receiver, filter);
        reload();
    }

    /** Lists the category's themes again. */
    public void reload() {
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        // The list is cleared and refilled in place, so the adapter keeps the same list object.
        themes.clear();
        for (ThemeInfo theme : ThemeConfigService.getThemes()) {
            for (String tag : theme.mTagCategory) {
                // Matching ignores case, so "Summer" and "summer" are the same category, and a
                // null category matches nothing. The break adds a theme only once, even when
                // several of its tags match.
                if (tag.equalsIgnoreCase(category)) {
                    themes.add(theme);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
