package app.ui.action;

import android.view.View;

/** A tile of the wallpaper categories: opens that category's page. */
final class CategoryClickListener implements View.OnClickListener {
    private final WallpaperCategoryAdapter adapter;
    private final int position;

    CategoryClickListener(WallpaperCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WallpaperCategoryAdapter.openCategory(adapter, position);
    }
}
