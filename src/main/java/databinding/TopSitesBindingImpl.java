package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout top_sites. No view of it is bound yet.
 */
public class TopSitesBindingImpl extends LayoutBinding {
    public TopSitesBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
