package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of the store's tabs. Its host passes on the lifecycle; each page overrides what it needs.
 */
public class TabView extends FrameLayout {
    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    /** Reloads the page's data. */
    public void update() {
    }

    /** Shows the page's data again. */
    public void refresh() {
    }

    /** The applied theme changed. */
    public void setThemeName(String themeName) {
    }
}
