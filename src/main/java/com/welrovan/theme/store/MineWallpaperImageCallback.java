package com.welrovan.theme.store;

import android.graphics.Bitmap;

import java.util.Objects;

/**
 * Picasso target for one wallpaper row. The loaded bitmap goes straight into that row's thumbnail.
 */
final class MineWallpaperImageCallback implements com.squareup.picasso.z_2 {

    final MineWallpaperView.WallpaperViewHolder holder;

    MineWallpaperImageCallback(MineWallpaperView.WallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        holder.row.thumbnail.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e) {
        // On failure the thumbnail keeps whatever it showed before.
        Objects.toString(e);
    }

    @Override
    public void onPrepareLoad() {
    }
}
