package com.welrovan.theme.store.view;

import com.welrovan.toolboxlib.R;

import com.squareup.picasso.Callback;

import databinding.WallpaperFeedItemViewBinding;

/**
 * Callback that marks the feed item's favorite view as favorited once the operation succeeds.
 */
public final class WallpaperFeedCallback implements Callback {
    final WallpaperFeedView feedView;

    final WallpaperFeedItemViewBinding binding;

    WallpaperFeedCallback(WallpaperFeedView wallpaperFeedView, WallpaperFeedItemViewBinding theme) {
        this.feedView = wallpaperFeedView;
        this.binding = theme;
    }

    @Override
    public final void onSuccess() {
        // Only sets the background while the feed view still has a context to resolve the drawable
        // from.
        if (this.feedView.getContext() != null) {
            this.binding.likeButton.setBackgroundDrawable(this.feedView.getResources().getDrawable(R.drawable.toolbox_lives_yes_svg));
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
