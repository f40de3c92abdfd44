/*
 * Stand-in for the reveal-widget library's background view, which no registry serves: a plain view
 * that shows its background behind the app drawer while the drawer opens.
 */
package com.reveal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RevealBackgroundView extends View {
    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
