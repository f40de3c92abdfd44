/*
 * Gives typed access to the views of an inflated theme search layout. These are a back button, the
 * input field and its clear button, a suggestion area holding filter groups, and a result area
 * with its list. The id table assigns slots 1 to 17. The public constructor has mapBindings fill
 * an array from the root, and the private constructor casts each slot into its field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.welrovan.theme.store.util.FlowLayout;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_lib_search_layout.
 */
public class ThemeLibSearchLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indexes follow the layout's order: slots 1–3 are the input row, 4–15 the suggestion
        // area, and 16–17 the results. Any new id needs the next index, a larger count in
        // mapBindings, and a field with its cast.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.edit_text, 2);
        sViewsWithIds.put(R.id.clear, 3);
        sViewsWithIds.put(R.id.suggestion_layout, 4);
        sViewsWithIds.put(R.id.search_label_layout, 5);
        // Slots 6 to 15 hold five filter groups (style, shape, color, life and other). Each group
        // is a FlowLayout at an even index followed by its TextView at the next odd one.
        sViewsWithIds.put(R.id.pop_filter_style_fl, 6);
        sViewsWithIds.put(R.id.pop_filter_style_tv, 7);
        sViewsWithIds.put(R.id.pop_filter_shape_fl, 8);
        sViewsWithIds.put(R.id.pop_filter_shape_tv, 9);
        sViewsWithIds.put(R.id.pop_filter_color_fl, 10);
        sViewsWithIds.put(R.id.pop_filter_color_tv, 11);
        sViewsWithIds.put(R.id.pop_filter_life_fl, 12);
        sViewsWithIds.put(R.id.pop_filter_life_tv, 13);
        sViewsWithIds.put(R.id.pop_filter_other_fl, 14);
        sViewsWithIds.put(R.id.pop_filter_other_tv, 15);
        sViewsWithIds.put(R.id.search_result_layout, 16);
        sViewsWithIds.put(R.id.recycler_view, 17);
    }

    public final ImageView back;
    public final EditText editText;
    public final ImageView clear;
    public final LinearLayout suggestionLayout;
    public final LinearLayout searchLabelLayout;
    public final FlowLayout popFilterStyleFl;
    public final TextView popFilterStyleTv;
    public final FlowLayout popFilterShapeFl;
    public final TextView popFilterShapeTv;
    public final FlowLayout popFilterColorFl;
    public final TextView popFilterColorTv;
    public final FlowLayout popFilterLifeFl;
    public final TextView popFilterLifeTv;
    public final FlowLayout popFilterOtherFl;
    public final TextView popFilterOtherTv;
    public final LinearLayout searchResultLayout;
    public final RecyclerView recyclerView;

    public ThemeLibSearchLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // Eighteen slots fit the table's highest index, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private ThemeLibSearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        back = (ImageView) bindings[1];
        editText = (EditText) bindings[2];
        clear = (ImageView) bindings[3];
        suggestionLayout = (LinearLayout) bindings[4];
        searchLabelLayout = (LinearLayout) bindings[5];
        // The casts to FlowLayout must match the layout's view type for each of the five filter
        // ids, or building the binding throws.
        popFilterStyleFl = (FlowLayout) bindings[6];
        popFilterStyleTv = (TextView) bindings[7];
        popFilterShapeFl = (FlowLayout) bindings[8];
        popFilterShapeTv = (TextView) bindings[9];
        popFilterColorFl = (FlowLayout) bindings[10];
        popFilterColorTv = (TextView) bindings[11];
        popFilterLifeFl = (FlowLayout) bindings[12];
        popFilterLifeTv = (TextView) bindings[13];
        popFilterOtherFl = (FlowLayout) bindings[14];
        popFilterOtherTv = (TextView) bindings[15];
        searchResultLayout = (LinearLayout) bindings[16];
        recyclerView = (RecyclerView) bindings[17];
    }
}
