/*
 * Binds the five views of layout theme_icon_shape_layout. mapBindings returns an array in which
 * each registered id sits in its slot from sViewsWithIds. The private constructor casts slots 1 to
 * 5 to their field types. A new view needs a registration, a field, a cast, and a larger array
 * size.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import databinding.LayoutBinding;

/**
 * Binding of layout theme_icon_shape_layout: the first-start icon-shape step.
 */
public class ThemeIconShapeLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These numbers are the bindings slots read in the constructor; slot 0 is not used.
        sViewsWithIds.put(R.id.theme_iv, 1);
        sViewsWithIds.put(R.id.preview_rv, 2);
        sViewsWithIds.put(R.id.change_icon_shape, 3);
        sViewsWithIds.put(R.id.icon_shape_rv, 4);
        sViewsWithIds.put(R.id.theme_select_goto, 5);
    }

    public final ImageView themeIv;
    public final RecyclerView previewRv;
    public final TextView changeIconShape;
    public final RecyclerView iconShapeRv;
    public final Button themeSelectGoto;

    public ThemeIconShapeLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ThemeIconShapeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        themeIv = (ImageView) bindings[1];
        // previewRv and iconShapeRv must be RecyclerViews in the layout, or these casts throw.
        previewRv = (RecyclerView) bindings[2];
        changeIconShape = (TextView) bindings[3];
        iconShapeRv = (RecyclerView) bindings[4];
        themeSelectGoto = (Button) bindings[5];
    }
}
