/*
 * Gives typed access to one category's wallpaper screen: its back button, its title text and the
 * list of wallpapers. Views are looked up by id once in the public constructor and cast into final
 * fields by the private one.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.welrovan.theme.R;

/**
 * Binding of layout wallpaper_each_category_activity.
 */
public class WallpaperEachCategoryActivityBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public final ImageView backButton;
    public final TextView title;
    public final RecyclerView recyclerView;

    public WallpaperEachCategoryActivityBinding(View root, DataBindingComponent bindingComponent) {
        // The size 4 is one more than the highest slot in sViewsWithIds, so indices 1 to 3 can be
        // read; slot 0 feeds no field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private WallpaperEachCategoryActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        backButton = (ImageView) bindings[1];
        title = (TextView) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
    }
}
