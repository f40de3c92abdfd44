/*
 * Binds the wallpaper preview bottom bar, which has no view fields of its own; the constructor
 * only passes the root and binding component to LayoutBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout wallpaper_preview_bottom_bar_layout.
 */
public class WallpaperPreviewBottomBarLayoutBinding extends LayoutBinding {
    public WallpaperPreviewBottomBarLayoutBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
