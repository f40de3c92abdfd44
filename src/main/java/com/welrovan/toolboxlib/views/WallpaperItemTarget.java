package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import target.DrawableTarget;

import transition.DrawableTransition;

import toolboxbinding.ToolboxWallpaperIconBinding;

/**
 * Image target that paints the loaded drawable onto the wallpaper icon's preview, not the TextView
 * passed to super.
 */
public final class WallpaperItemTarget extends DrawableTarget {

    final ToolboxWallpaperIconBinding owner;

    WallpaperItemTarget(ToolboxWallpaperIconBinding parent, TextView textView) {
        super(textView);
        this.owner = parent;
    }

    @Override
    public final void onResourceReady(Object obj, DrawableTransition transition) {
        // The cast relies on this target only ever receiving drawables.
        owner.preview.setBackgroundDrawable((Drawable) obj);
    }

    @Override
    protected final void onResourceCleared() {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }
}
