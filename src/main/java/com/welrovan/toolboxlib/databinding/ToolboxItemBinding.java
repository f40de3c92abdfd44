/*
 * Holds typed references to one grid tool's icon, label and the wrapper that can host a custom
 * view, resolved once from the inflated item root through the id-to-slot table.
 */
package com.welrovan.toolboxlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welrovan.toolboxlib.R;
import com.welrovan.toolboxlib.views.ToolboxWrapView;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_item_view: one tool of the grids.
 */
public class ToolboxItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView toolBoxItemIv;
    public final TextView toolBoxItemTv;
    public final ToolboxWrapView toolBoxWrapView;

    static {
        sViewsWithIds.put(R.id.tool_box_item_iv, 1);
        sViewsWithIds.put(R.id.tool_box_item_tv, 2);
        sViewsWithIds.put(R.id.tool_box_wrap_view, 3);
    }

    public ToolboxItemBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // Four slots hold the table's slots 1 to 3; an id added with a higher slot needs a larger
        // count.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        toolBoxItemIv = (ImageView) bindings[1];
        toolBoxItemTv = (TextView) bindings[2];
        toolBoxWrapView = (ToolboxWrapView) bindings[3];
    }
}
