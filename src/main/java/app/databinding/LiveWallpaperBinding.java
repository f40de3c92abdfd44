/*
 * Binds three views of an inflated layout by id into final fields. A static table maps each view
 * id to a slot index. mapBindings then fills an array of four slots from the root, and the private
 * constructor casts slots 1 to 3 into the fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.store.view.StoreTabBar;

import databinding.LayoutBinding;

/**
 * Binding of layout fragment_live_wallpaper: the live wallpaper fragment's header, tab row and pager.
 */
public class LiveWallpaperBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_view, 1);
        sViewsWithIds.put(R.id.tab_bar, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    public final View headerView;
    public final StoreTabBar tabBar;
    public final ViewPager viewPager;

    public LiveWallpaperBinding(View root, DataBindingComponent bindingComponent) {
        // The array has four slots and this class never reads slot 0. A new view needs its id in
        // the table, a larger slot count, and a cast in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private LiveWallpaperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        headerView = (View) bindings[1];
        tabBar = (StoreTabBar) bindings[2];
        viewPager = (ViewPager) bindings[3];
    }
}
