/*
 * Picasso load callback for a cell in the search wallpaper grid. When the image loads, the cell's
 * root view gets the bg_grid_card_resource background; on error, the cell keeps whatever
 * background it had.
 */
package com.welrovan.theme.store;

public final class ThemeSearchCallback implements com.squareup.picasso.Callback {

    final ThemeSearchMainActivity.WallpaperGridAdapter adapterHolder;
    final databinding.WallpaperFeedItemViewBinding view;
    final ThemeSearchMainActivity activity;

    ThemeSearchCallback(ThemeSearchMainActivity.WallpaperGridAdapter adapterHolder,
                        databinding.WallpaperFeedItemViewBinding view, ThemeSearchMainActivity activity) {
        this.adapterHolder = adapterHolder;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        // Because the background is set only on success, cells whose image fails or is still
        // loading keep their current background.
        view.getRoot().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_grid_card_resource));
    }

    @Override
    public void onError(Exception e) {
    }
}
