/*
 * Holds the root of an inflated layout and binds none of its views, adding nothing to
 * LayoutBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout mine_tab_activity.
 */
public class MineTabActivityBinding extends LayoutBinding {
    public MineTabActivityBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
