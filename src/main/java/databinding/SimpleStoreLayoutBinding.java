/*
 * Keeps the root of an inflated layout and binds none of its views; only root tagging runs.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout simple_store_layout.
 */
public class SimpleStoreLayoutBinding extends LayoutBinding {
    public SimpleStoreLayoutBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
