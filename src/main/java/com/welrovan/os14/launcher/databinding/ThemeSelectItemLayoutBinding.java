/*
 * Binds the five views of layout theme_select_item_layout. Each id registered in sViewsWithIds
 * names the slot of the mapBindings array that the constructor casts into a typed field. Adding a
 * view means a new registration, a field, a cast, and a larger size in the mapBindings call.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import databinding.LayoutBinding;

/**
 * Binding of layout theme_select_item_layout: one theme of the picker with its live icon preview.
 */
public class ThemeSelectItemLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 5 line up with the casts in the private constructor; slot 0 stays unread.
        sViewsWithIds.put(R.id.theme_select_bg, 1);
        sViewsWithIds.put(R.id.theme_iv, 2);
        sViewsWithIds.put(R.id.theme_preview_rv, 3);
        sViewsWithIds.put(R.id.theme_check_iv, 4);
        sViewsWithIds.put(R.id.theme_check_tv, 5);
    }

    public final View themeSelectBg;
    public final ImageView themeIv;
    public final RecyclerView themePreviewRv;
    public final CheckBox themeCheckIv;
    public final TextView themeCheckTv;

    public ThemeSelectItemLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ThemeSelectItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        themeSelectBg = (View) bindings[1];
        themeIv = (ImageView) bindings[2];
        themePreviewRv = (RecyclerView) bindings[3];
        // The check view must be a CheckBox in the layout, or this cast throws.
        themeCheckIv = (CheckBox) bindings[4];
        themeCheckTv = (TextView) bindings[5];
    }
}
