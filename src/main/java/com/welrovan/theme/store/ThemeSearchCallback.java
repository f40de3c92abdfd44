package com.welrovan.theme.store;

public final class ThemeSearchCallback extends app.net.Callback.EmptyCallback {

    final ThemeSearchMainActivity.WallpaperGridAdapter adapterHolder;
    final binding.FavoriteItemBinding view;
    final ThemeSearchMainActivity activity;

    ThemeSearchCallback(ThemeSearchMainActivity.WallpaperGridAdapter adapterHolder,
                        binding.FavoriteItemBinding view, ThemeSearchMainActivity activity) {
        this.adapterHolder = adapterHolder;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        // The card background is set only on success. Otherwise the container keeps its previous
        // background.
        view.container.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_grid_card_resource));
    }
}
