/*
 * Gives typed access to the more button of an inflated item layout. mapBindings collects views
 * into a two-slot array through the id table, and the private constructor casts slot 1 into
 * moreButton. A view of another type under that id makes the cast throw.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_more_item.
 */
public class ThemeMoreItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.more_button, 1);
    }

    public final TextView moreButton;

    public ThemeMoreItemBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ThemeMoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        moreButton = (TextView) bindings[1];
    }
}
