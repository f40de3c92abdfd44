package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.action.WallpaperCategoryAdapter;

/** The wallpaper tab's category page: the 19 category tiles, each opening its page. */
public class WallpaperCategoryView extends TabView {
    final WallpaperCategoryAdapter adapter;
    private final RecyclerView list;

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new WallpaperCategoryAdapter((Activity) context);
        list = new RecyclerView(context);
        list.setLayoutManager(adapter.getLayoutManager());
        list.addItemDecoration(adapter.getItemDecoration());
        list.setAdapter(adapter);
        addView(list);
    }

    /** Scrolls back to where the page was when the screen was recreated. */
    public void restoreState(Bundle state) {
        if (state != null) {
            list.scrollToPosition(state.getInt("wallpaper_category_position", 0));
        }
    }

    public void reload() {
        adapter.notifyDataSetChanged();
    }

    /** The tiles are small pictures of the app's own: nothing to lower. */
    public void enableLowResImages() {
    }
}
