/*
 * Wraps the root of an inflated layout without binding any of its views; only root tagging runs.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout set_wallpaper_activity.
 */
public class SetWallpaperActivityBinding extends LayoutBinding {
    public SetWallpaperActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
