/*
 * Binds a wallpaper cell whose whole layout is one TextView.
 */
package com.welrovan.toolboxlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_wallpaper_item: one suggested wallpaper.
 */
public class ToolboxWallpaperItemBinding extends LayoutBinding {
    public final TextView preview;

    public ToolboxWallpaperItemBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // The root itself is the TextView, so no id lookup is needed; a root of another type fails
        // this cast.
        preview = (TextView) root;
    }
}
