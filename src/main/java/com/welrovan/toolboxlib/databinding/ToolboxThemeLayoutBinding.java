/*
 * Holds a typed reference to the list of theme suggestions, the only view this layout binding maps
 * by id.
 */
package com.welrovan.toolboxlib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.toolboxlib.R;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_theme_layout: the theme suggestions.
 */
public class ToolboxThemeLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final RecyclerView themeList;

    static {
        sViewsWithIds.put(R.id.theme_list, 1);
    }

    public ToolboxThemeLayoutBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // Two slots hold the single table slot 1; slot 0 is not read here.
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        themeList = (RecyclerView) bindings[1];
    }
}
