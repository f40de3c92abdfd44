/*
 * Gives typed access to the icon and title of an inflated item layout. The id table assigns slots
 * 1 and 2, and mapBindings fills a three-slot array from the root. The private constructor then
 * casts each slot into its field. The count must stay one above the table's highest index.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_pre_item.
 */
public class ThemePreItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    public final ImageView icon;
    public final TextView title;

    public ThemePreItemBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ThemePreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        icon = (ImageView) bindings[1];
        title = (TextView) bindings[2];
    }
}
