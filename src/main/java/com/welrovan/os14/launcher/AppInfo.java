/*
 * Holds one launchable activity as the drawer and loader use it. The constructor fills every field
 * at once: it builds the launch intent from the component and takes the icon from the IconCache
 * for that component and user.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * A launchable activity, as the drawer and the loader see it.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;

    public AppInfo(ComponentName componentName, CharSequence title, UserHandleCompat user, IconCache iconCache) {
        this.componentName = componentName;
        this.title = title;
        this.user = user;
        this.itemType = ITEM_TYPE_APPLICATION;
        // The intent is built once from the component here; changing componentName later does not
        // update it.
        this.intent = makeLaunchIntent(componentName);
        this.iconBitmap = iconCache.getIcon(componentName, user);
    }

    /**
     * setFlags replaces any flags rather than adding to them. NEW_TASK with RESET_TASK_IF_NEEDED
     * opens the app in its own task and brings an existing task to the front.
     */
    public static Intent makeLaunchIntent(ComponentName componentName) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
