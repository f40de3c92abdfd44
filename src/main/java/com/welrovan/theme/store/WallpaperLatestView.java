package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.util.ArrayList;

import bean.WallpaperBean;
import util.FavoriteManager;

/** The wallpaper tab's latest page: every wallpaper of the store's list, in its order. */
public class WallpaperLatestView extends TabView {
    final ArrayList<WallpaperBean> wallpapers = new ArrayList<>();
    final WallpaperListAdapter adapter = new WallpaperListAdapter(wallpapers);

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(adapter);
        addView(list);
    }

    /** Shows the list, fetching it from the store server the first time. */
    public void show() {
        if (!wallpapers.isEmpty()) {
            return;
        }
        if (WpaperConfigService.getWallpaperConfig() == null) {
            WpaperConfigService.load(getContext(), this::reload);
        } else {
            reload();
        }
    }

    public void reload() {
        String json = FavoriteManager.loadWallpaperJson();
        wallpapers.clear();
        if (json != null) {
            wallpapers.addAll(FavoriteManager.parseWallpapers(json));
        }
        adapter.notifyDataSetChanged();
    }

    public void release() {
        wallpapers.clear();
    }

    /** The pictures are the server's thumbnails already. */
    public void enableLowResImages() {
    }
}
