/*
 * Gives typed access to the header list and the two pagers of an inflated wallpaper-detail layout.
 * The id table assigns slots 1 to 3. The public constructor has mapBindings fill an array from the
 * root's view tree, and the private constructor casts each slot into its field, so the table and
 * the casts must change together.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.welrovan.theme.R;

/**
 * Binding of layout layout_wallpaper_new_detail_activity.
 */
public class LayoutWallpaperNewDetailActivityBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.wp_header_recycler_view, 1);
        sViewsWithIds.put(R.id.thumbnail_view_pager, 2);
        sViewsWithIds.put(R.id.bottom_view_pager, 3);
    }

    public final RecyclerView wpHeaderRecyclerView;
    public final ViewPager2 thumbnailViewPager;
    public final ViewPager2 bottomViewPager;

    public LayoutWallpaperNewDetailActivityBinding(View root, DataBindingComponent bindingComponent) {
        // The count of four is one more than the highest index in the table, so slot 3 fits. Slot
        // 0 is not in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private LayoutWallpaperNewDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        wpHeaderRecyclerView = (RecyclerView) bindings[1];
        thumbnailViewPager = (ViewPager2) bindings[2];
        bottomViewPager = (ViewPager2) bindings[3];
    }
}
