package com.welrovan.theme.store.view;

import com.welrovan.toolboxlib.R;

import app.net.Callback;
import themebinding.FavoriteItemBinding;

/**
 * Callback that marks the feed item's favorite view as favorited once the operation succeeds.
 */
public final class WallpaperFeedCallback extends Callback.EmptyCallback {
    final WallpaperFeedView feedView;

    final FavoriteItemBinding binding;

    WallpaperFeedCallback(WallpaperFeedView wallpaperFeedView, FavoriteItemBinding theme) {
        this.feedView = wallpaperFeedView;
        this.binding = theme;
    }

    @Override
    public final void onSuccess() {
        // Only sets the background while the feed view still has a context to resolve the drawable
        // from.
        if (this.feedView.getContext() != null) {
            this.binding.favoriteView.setBackgroundDrawable(this.feedView.getResources().getDrawable(R.drawable.toolbox_lives_yes_svg));
        }
    }
}
