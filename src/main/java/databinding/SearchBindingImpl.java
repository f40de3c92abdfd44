package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout search. No view of it is bound yet.
 */
public class SearchBindingImpl extends LayoutBinding {
    public SearchBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
