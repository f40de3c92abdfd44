package com.welrovan.os14.launcher;

import android.content.ComponentName;

/**
 * An entry of the widget and shortcut list on its way to the home screen: what it will add, and
 * the cells it needs.
 */
public class PendingAddItemInfo extends ItemInfo {
    /** The widget provider, or the activity that makes the shortcut. */
    public ComponentName componentName;
}
