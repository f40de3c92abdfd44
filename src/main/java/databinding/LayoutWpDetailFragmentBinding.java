package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout layout_wp_detail_fragment.
 */
public class LayoutWpDetailFragmentBinding extends LayoutBinding {
    public LayoutWpDetailFragmentBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
