package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import target.DrawableTarget;

import transition.DrawableTransition;

import toolboxbinding.ToolboxThemeItemBinding;

/**
 * Image target that paints the loaded drawable onto the binding's preview rather than the TextView
 * given to super.
 */
public final class ThemeItemTarget extends DrawableTarget {

    final ToolboxThemeItemBinding owner;

    ThemeItemTarget(ToolboxThemeItemBinding binding, TextView textView) {
        super(textView);
        this.owner = binding;
    }

    @Override
    public final void onResourceReady(Object obj, DrawableTransition transition) {
        // The cast relies on this target only ever receiving drawables.
        this.owner.preview.setBackgroundDrawable((Drawable) obj);
    }

    @Override
    protected final void onResourceCleared() {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }
}
