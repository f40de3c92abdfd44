/*
 * Stand-in for the toolbox library's weather card, which comes with the weather widget library
 * (not served by any registry): an empty card.
 */
package com.welrovan.toolboxlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ToolboxWeatherView extends FrameLayout {
    public ToolboxWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
