/*
 * Glide target that is sized and tracked by a TextView but paints each loaded drawable as the
 * background of the theme item binding's preview view. Failed loads leave the background
 * unchanged.
 */
package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrovan.toolboxlib.databinding.ToolboxThemeItemBinding;

public final class ThemeItemTarget extends CustomViewTarget<TextView, Drawable> {

    final ToolboxThemeItemBinding owner;

    ThemeItemTarget(ToolboxThemeItemBinding binding, TextView textView) {
        super(textView);
        this.owner = binding;
    }

    @Override
    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        this.owner.preview.setBackgroundDrawable(obj);
    }

    @Override
    protected final void onResourceCleared(Drawable placeholder) {
        // Glide calls this when the request is cleared, so the preview stops showing a drawable
        // that Glide may recycle.
        this.owner.preview.setBackgroundDrawable(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }
}
