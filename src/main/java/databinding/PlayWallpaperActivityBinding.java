/*
 * Gives typed access to the top bar, the buttons and the pager of an inflated wallpaper screen.
 * The id table assigns slots 1 to 7, and mapBindings fills an eight-slot array from the root. The
 * private constructor casts each slot into its field, so the table and the casts must change
 * together.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.welrovan.theme.R;
import com.welrovan.theme.store.view.StoreTabBar;

/**
 * Binding of layout play_wallpaper_activity.
 */
public class PlayWallpaperActivityBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.nav_button, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.search_button, 4);
        sViewsWithIds.put(R.id.promo_button, 5);
        sViewsWithIds.put(R.id.setting_button, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }

    /**
     * Both toolbar and tabLayout are typed StoreTabBar, though they come from different ids. Each
     * cast must match the type of the view found under its own id, or building the binding throws.
     */
    public final StoreTabBar toolbar;
    public final ImageView navButton;
    public final StoreTabBar tabLayout;
    public final ImageView searchButton;
    public final ImageView promoButton;
    public final ImageView settingButton;
    public final ViewPager viewPager;

    public PlayWallpaperActivityBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private PlayWallpaperActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbar = (StoreTabBar) bindings[1];
        navButton = (ImageView) bindings[2];
        tabLayout = (StoreTabBar) bindings[3];
        searchButton = (ImageView) bindings[4];
        promoButton = (ImageView) bindings[5];
        settingButton = (ImageView) bindings[6];
        viewPager = (ViewPager) bindings[7];
    }
}
