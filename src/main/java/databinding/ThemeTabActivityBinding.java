/*
 * Gives typed access to the theme tab screen: its search and sort buttons, its two RippleView tabs
 * and the frame that holds the tab content. The public constructor looks each view up by id once,
 * and the private one casts the slots into final fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;
import com.welrovan.theme.store.RippleView;

/**
 * Binding of layout theme_tab_activity.
 */
public class ThemeTabActivityBinding extends LayoutBinding {
    /**
     * Slots 1 to 5 match, index for index, the casts in the private constructor. A new view needs
     * the next number here and a count raised past it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.search_button, 1);
        sViewsWithIds.put(R.id.sort_button, 2);
        sViewsWithIds.put(R.id.tab_featured, 3);
        sViewsWithIds.put(R.id.tab_latest, 4);
        sViewsWithIds.put(R.id.container, 5);
    }

    public final ImageView searchButton;
    public final ImageView sortButton;
    public final RippleView tabFeatured;
    public final RippleView tabLatest;
    public final FrameLayout container;

    public ThemeTabActivityBinding(View root, DataBindingComponent bindingComponent) {
        // The size 6 is one more than the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ThemeTabActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        searchButton = (ImageView) bindings[1];
        sortButton = (ImageView) bindings[2];
        tabFeatured = (RippleView) bindings[3];
        tabLatest = (RippleView) bindings[4];
        container = (FrameLayout) bindings[5];
    }
}
