/*
 * Binds the three views of layout theme_select_layout. mapBindings places each registered id in
 * its slot, and the constructor casts slots 1 to 3 into the public fields.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import databinding.LayoutBinding;

/**
 * Binding of layout theme_select_layout: the first-start theme picker.
 */
public class ThemeSelectLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot numbers must match the indexes read in the constructor.
        sViewsWithIds.put(R.id.select_theme, 1);
        sViewsWithIds.put(R.id.select_rv, 2);
        sViewsWithIds.put(R.id.theme_select_goto, 3);
    }

    public final TextView selectTheme;
    public final RecyclerView selectRv;
    public final Button themeSelectGoto;

    public ThemeSelectLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // 4 is the highest slot, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ThemeSelectLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        selectTheme = (TextView) bindings[1];
        selectRv = (RecyclerView) bindings[2];
        themeSelectGoto = (Button) bindings[3];
    }
}
