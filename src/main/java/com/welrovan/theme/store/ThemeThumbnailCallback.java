/*
 * A Picasso Target that receives one loaded thumbnail for ThemeDownloadActivity. It stores the
 * bitmap as a drawable at its position, shows it in that position's view and, for position 0 only,
 * starts the blurred background task. Failed loads and the prepare step do nothing.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import preview.ThumbnailHolder;
import threads.ThreadUtil;

final class ThemeThumbnailCallback implements Target {
    final ThemeDownloadActivity activity;
    final int position;
    final ThumbnailHolder holder;

    ThemeThumbnailCallback(ThemeDownloadActivity activity, int position, ThumbnailHolder holder) {
        this.activity = activity;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Only the first thumbnail drives the blurred backdrop, which is built through ThreadUtil.
        if (this.position == 0) {
            ThreadUtil.execute(new BlurredBackgroundTask(this, bitmap), null);
        }
        // A position beyond the drawable list is dropped without being stored or shown.
        if (this.position < this.activity.thumbnailDrawables.size()) {
            this.activity.thumbnailDrawables.set(this.position, new BitmapDrawable(bitmap));
            ImageView view = this.holder.views.get(this.position);
            // A position with no view in the holder is stored but not shown.
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
