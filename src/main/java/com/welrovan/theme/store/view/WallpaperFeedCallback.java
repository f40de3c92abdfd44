/*
 * Picasso load callback for a wallpaper feed item. On success it sets the item's like button
 * background to the favorite drawable when bean.isFavorite is true, or to null otherwise. It does
 * nothing when the feed view has no context. Load errors are ignored.
 */
package com.welrovan.theme.store.view;

import com.welrovan.toolboxlib.R;

import com.squareup.picasso.Callback;

import bean.WallpaperBean;
import databinding.WallpaperFeedItemViewBinding;

/**
 * Callback that marks the feed item's favorite view as favorited, or clears the mark, once the
 * thumbnail has loaded.
 */
public final class WallpaperFeedCallback implements Callback {
    final WallpaperFeedView feedView;

    final WallpaperFeedItemViewBinding binding;
    final WallpaperBean bean;

    WallpaperFeedCallback(WallpaperFeedView wallpaperFeedView, WallpaperFeedItemViewBinding theme, WallpaperBean bean) {
        this.feedView = wallpaperFeedView;
        this.binding = theme;
        this.bean = bean;
    }

    @Override
    public final void onSuccess() {
        // Without a context the resources lookup below cannot be done, so the update is skipped.
        if (this.feedView.getContext() != null) {
            this.binding.likeButton.setBackgroundDrawable(bean.isFavorite ? this.feedView.getResources().getDrawable(R.drawable.toolbox_lives_yes_svg) : null);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
