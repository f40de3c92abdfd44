package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.util.ComponentKey;

/**
 * An app icon on the home screen, in the dock or in a folder.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    private Bitmap mIcon;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public ShortcutInfo(AppInfo info) {
        title = info.title;
        intent = new Intent(info.intent);
        componentName = info.componentName;
        user = info.user;
        itemType = ITEM_TYPE_APPLICATION;
        mIcon = info.iconBitmap;
    }

    /** Asks the cache for the icon again, as after a theme change. */
    public void updateIcon(IconCache iconCache) {
        mIcon = iconCache.getIcon(componentName, user);
    }

    public Bitmap getIcon(IconCache iconCache) {
        if (mIcon == null) {
            mIcon = iconCache.getIcon(componentName, user);
        }
        return mIcon;
    }

    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
