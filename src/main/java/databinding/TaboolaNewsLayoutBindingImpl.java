package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout taboola_news_layout. No view of it is bound yet.
 */
public class TaboolaNewsLayoutBindingImpl extends LayoutBinding {
    public TaboolaNewsLayoutBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
