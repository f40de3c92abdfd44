/*
 * Binds the latest-wallpapers list layout, which has no view fields; the constructor only hands
 * the root and component to LayoutBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout wallpaper_latest_view_list.
 */
public class WallpaperLatestViewListBinding extends LayoutBinding {
    public WallpaperLatestViewListBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
