/*
 * Picasso Target that puts a loaded bitmap into the thumbnail of the wallpaper row reached through
 * the given view holder. Failed and pending loads leave the row's image unchanged.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Objects;

final class MineWallpaperImageCallback implements Target {

    final MineWallpaperView.WallpaperViewHolder holder;

    MineWallpaperImageCallback(MineWallpaperView.WallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Picasso delivers Target callbacks on the main thread, so the image view can be set here
        // directly.
        holder.row.thumbnail.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Objects.toString(e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
