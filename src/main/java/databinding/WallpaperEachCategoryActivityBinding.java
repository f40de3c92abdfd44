package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout wallpaper_each_category_activity.
 */
public class WallpaperEachCategoryActivityBinding extends LayoutBinding {
    public WallpaperEachCategoryActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
