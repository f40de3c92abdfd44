package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout layout_wallpaper_new_detail_activity.
 */
public class LayoutWallpaperNewDetailActivityBinding extends LayoutBinding {
    public LayoutWallpaperNewDetailActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
