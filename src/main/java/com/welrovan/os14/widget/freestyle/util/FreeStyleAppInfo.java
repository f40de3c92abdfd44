package com.welrovan.os14.widget.freestyle.util;

import android.content.ComponentName;

/** An app of a free-style widget and the slot it takes. */
public class FreeStyleAppInfo {
    public ComponentName componentName;
    public int position;

    public FreeStyleAppInfo(ComponentName componentName, int position) {
        this.componentName = componentName;
        this.position = position;
    }
}
