package com.welrovan.os14.launcher;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.os14.launcher.databinding.PrimeGuideDialogLayoutBinding;

/**
 * Maps the launcher's own layout ids to their bindings. Unknown ids return null so the other
 * modules' mappers can try.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.prime_guide_dialog_layout) {
            if (!"layout/prime_guide_dialog_layout_0".equals(view.getTag())) {
                throw new IllegalArgumentException("The tag for prime_guide_dialog_layout is invalid. Received: " + view.getTag());
            }
            return new PrimeGuideDialogLayoutBinding(view, component);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/prime_guide_dialog_layout_0".equals(tag) ? R.layout.prime_guide_dialog_layout : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
