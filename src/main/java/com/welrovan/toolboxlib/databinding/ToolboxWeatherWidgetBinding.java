/*
 * Binds the weather card layout by its root alone and exposes no child views.
 */
package com.welrovan.toolboxlib.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

/**
 * Binding of layout toolbox_weather_ios14_widget_layout: the weather card.
 */
public class ToolboxWeatherWidgetBinding extends LayoutBinding {
    public ToolboxWeatherWidgetBinding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
    }
}
