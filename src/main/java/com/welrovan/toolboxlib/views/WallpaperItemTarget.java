/*
 * Glide target tied to a TextView that shows each loaded drawable as the background of the
 * wallpaper item binding's preview view. Failed loads change nothing.
 */
package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrovan.toolboxlib.databinding.ToolboxWallpaperItemBinding;

public final class WallpaperItemTarget extends CustomViewTarget<TextView, Drawable> {

    final ToolboxWallpaperItemBinding owner;

    WallpaperItemTarget(ToolboxWallpaperItemBinding parent, TextView textView) {
        super(textView);
        this.owner = parent;
    }

    @Override
    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        owner.preview.setBackgroundDrawable(obj);
    }

    @Override
    protected final void onResourceCleared(Drawable placeholder) {
        // Replacing the background on clear keeps the preview from holding a bitmap that Glide can
        // reuse for another request.
        owner.preview.setBackgroundDrawable(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }
}
