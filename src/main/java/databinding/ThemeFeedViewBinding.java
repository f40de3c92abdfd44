/*
 * Gives typed access to the single list of an inflated feed layout. mapBindings collects views
 * into a two-slot array through the id table, and the private constructor casts slot 1 into
 * recyclerView. The slot count must stay one above the table's highest index.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_feed_view.
 */
public class ThemeFeedViewBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public final RecyclerView recyclerView;

    public ThemeFeedViewBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ThemeFeedViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        recyclerView = (RecyclerView) bindings[1];
    }
}
