/*
 * Holds a typed reference to the wallpaper suggestions list, the only view this layout binding
 * maps by id.
 */
package com.welrovan.toolboxlib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.toolboxlib.R;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_wallpaper_layout: the wallpaper suggestions.
 */
public class ToolboxWallpaperLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final RecyclerView wallpaperList;

    static {
        sViewsWithIds.put(R.id.wallpaper_list, 1);
    }

    public ToolboxWallpaperLayoutBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // Two slots hold the single table slot 1; slot 0 is not read here.
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        wallpaperList = (RecyclerView) bindings[1];
    }
}
