package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout theme_tab_activity.
 */
public class ThemeTabActivityBinding extends LayoutBinding {
    public ThemeTabActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
