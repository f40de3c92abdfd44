package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout recent_apps. No view of it is bound yet.
 */
public class RecentAppsBindingImpl extends LayoutBinding {
    public RecentAppsBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
