/*
 * Holds typed references to the toolbox screen's title bar, its two grids and the container for
 * widget sections, looked up once from the inflated root. The static table gives each view id a
 * slot number, and the constructor casts the view in each slot to its type.
 */
package com.welrovan.toolboxlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.toolboxlib.R;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_lib_activity_layout: the toolbox screen.
 */
public class ToolboxActivityBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Toolbar titleBar;
    public final RecyclerView appManagerList;
    public final RecyclerView phoneManagerList;
    public final LinearLayout widgetContainer;

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.app_manager_list, 2);
        sViewsWithIds.put(R.id.phone_manager_list, 3);
        sViewsWithIds.put(R.id.widget_container, 4);
    }

    public ToolboxActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // The count 5 is one more than the highest slot in the id table, so slots 1 to 4 fit; slot
        // 0 is not read here.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        titleBar = (Toolbar) bindings[1];
        appManagerList = (RecyclerView) bindings[2];
        phoneManagerList = (RecyclerView) bindings[3];
        widgetContainer = (LinearLayout) bindings[4];
    }
}
