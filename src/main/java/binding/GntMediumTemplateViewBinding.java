package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

/**
 * The binding of the gnt_medium_template_view native-ad template, which binds no variables.
 */
public final class GntMediumTemplateViewBinding extends LayoutBinding {
    public GntMediumTemplateViewBinding(DataBindingComponent bindingComponent, View[] views) {
        super(bindingComponent, views[0]);
    }
}
