/*
 * Gives typed access to the back button of an inflated title bar. The public constructor has
 * mapBindings collect views into a two-slot array through the id table, and the private one casts
 * slot 1 into backButton. The slot count must stay one above the highest index in the table.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout detail_title_bar_layout.
 */
public class DetailTitleBarLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_button, 1);
    }

    public final ImageView backButton;

    public DetailTitleBarLayoutBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DetailTitleBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        backButton = (ImageView) bindings[1];
    }
}
