package com.welrovan.theme.store;

import android.content.Context;
import android.widget.GridView;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.ThemeInfo;

/**
 * The theme tab's latest page: every theme of the catalogue in a grid, in the order stored under
 * theme_latest_sort (0 newest, as the catalogue lists them; 1 most liked; 2 by name; 3 smallest
 * download first).
 */
public class ThemeLatestView extends TabView {
    final ArrayList<ThemeInfo> themes = new ArrayList<>();
    final OnlineThemeAdapter adapter;

    public ThemeLatestView(Context context) {
        super(context, null);
        adapter = new OnlineThemeAdapter(context, themes);
        GridView grid = new GridView(context);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_tab_count));
        grid.setAdapter(adapter);
        addView(grid);
    }

    @Override
    public void onStart() {
        refresh();
    }

    /** Lists the catalogue again in the stored order. */
    @Override
    public void refresh() {
        themes.clear();
        themes.addAll(ThemeConfigService.getThemes());
        int sort = getContext().getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("theme_latest_sort", 0);
        Comparator<ThemeInfo> order = null;
        if (sort == 1) {
            order = (a, b) -> b.likeCount - a.likeCount;
        } else if (sort == 2) {
            order = (a, b) -> a.name.compareToIgnoreCase(b.name);
        } else if (sort == 3) {
            order = (a, b) -> Double.compare(a.zipSize, b.zipSize);
        }
        if (order != null) {
            Collections.sort(themes, order);
        }
        adapter.notifyDataSetChanged();
    }
}
