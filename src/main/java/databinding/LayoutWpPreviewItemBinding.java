package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout layout_wp_preview_item.
 */
public class LayoutWpPreviewItemBinding extends LayoutBinding {
    public LayoutWpPreviewItemBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
