package com.welrovan.toolboxlib.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_wallpaper_item: one suggested wallpaper.
 */
public class ToolboxWallpaperItemBinding extends LayoutBinding {
    public final ImageView preview;

    public ToolboxWallpaperItemBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        preview = (ImageView) root;
    }
}
