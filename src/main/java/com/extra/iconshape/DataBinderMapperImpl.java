/*
 * Maps the icon-shape module's one bound layout to its binding class. A matching layout id with a
 * root view carrying the expected tag yields an ActivityAdaptiveIconBinding, and any other id
 * yields null. getLayoutId maps the tag string back to the layout id.
 */
package com.extra.iconshape;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ActivityAdaptiveIconBinding;

import com.welrovan.os14.launcher.R;

/**
 * The icon-shape module's mapper: its one bound layout, activity_adaptiveicon.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Both the tag check and getLayoutId compare against this exact string, so it has to equal the
     * tag on the layout's root view.
     */
    private static final String TAG = "layout/activity_adaptiveicon_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.activity_adaptiveicon) {
            return null;
        }
        // When the id matches but the root tag is wrong or missing, this throws instead of
        // returning null.
        if (!TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for activity_adaptiveicon is invalid. Received: " + view.getTag());
        }
        return new ActivityAdaptiveIconBinding(view, component);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view of the array is bound; a null or empty array gives null.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG.equals(tag) ? R.layout.activity_adaptiveicon : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 1 is the variable IconShapeSettingActivity sets to itself; 0 names "_all"; any other
        // id has no name.
        return localId == 1 ? "activity" : localId == 0 ? "_all" : null;
    }
}
