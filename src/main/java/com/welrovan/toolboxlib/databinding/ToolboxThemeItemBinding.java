/*
 * Holds typed references to one suggested theme's image, title, "more" label and preview view,
 * resolved once from the inflated item root through the id-to-slot table.
 */
package com.welrovan.toolboxlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welrovan.toolboxlib.R;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_theme_item: one suggested theme.
 */
public class ToolboxThemeItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView themeImage;
    public final TextView themeTitle;
    public final TextView moreText;
    public final View preview;

    static {
        sViewsWithIds.put(R.id.theme_image, 1);
        sViewsWithIds.put(R.id.theme_title, 2);
        sViewsWithIds.put(R.id.more_text, 3);
        sViewsWithIds.put(R.id.preview, 4);
    }

    public ToolboxThemeItemBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // Five slots hold the table's slots 1 to 4; an id added with a higher slot needs a larger
        // count.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        themeImage = (ImageView) bindings[1];
        themeTitle = (TextView) bindings[2];
        moreText = (TextView) bindings[3];
        preview = (View) bindings[4];
    }
}
