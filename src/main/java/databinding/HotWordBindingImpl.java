package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout hot_word. No view of it is bound yet.
 */
public class HotWordBindingImpl extends LayoutBinding {
    public HotWordBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
