/*
 * Wraps the root of an inflated layout without binding any of its views; only the base class's
 * root tagging runs.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout live_wallpaper_tab_activity.
 */
public class LiveWallpaperTabActivityBinding extends LayoutBinding {
    public LiveWallpaperTabActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
