/*
 * Binds the wallpaper category view, which has no view fields; the constructor only passes the
 * root and component to LayoutBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout wallpaper_category_view.
 */
public class WallpaperCategoryViewBinding extends LayoutBinding {
    public WallpaperCategoryViewBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
