package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout play_wallpaper_activity.
 */
public class PlayWallpaperActivityBinding extends LayoutBinding {
    public PlayWallpaperActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
