package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

/**
 * The binding of the gnt_ad_native_layout native-ad template, which binds no variables.
 */
public final class GntAdNativeLayoutBinding extends LayoutBinding {
    public GntAdNativeLayoutBinding(DataBindingComponent bindingComponent, View[] views) {
        super(bindingComponent, views[0]);
    }
}
