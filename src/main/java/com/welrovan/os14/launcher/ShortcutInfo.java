package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.util.ComponentKey;

/**
 * An app icon on the home screen, in the dock or in a folder.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    public Bitmap mIcon;

    /** A shortcut that shows the given icon. */
    public ShortcutInfo(Bitmap icon, UserHandleCompat user, Intent intent) {
        this();
        mIcon = icon;
        this.user = user;
        this.intent = intent;
    }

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

    /** A shortcut that another app made; its icon is that of the activity that it opens. */
    public static ShortcutInfo fromShortcutIntent(Context context, Intent intent, CharSequence name) {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = ITEM_TYPE_SHORTCUT;
        info.intent = intent;
        info.title = name;
        info.componentName = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(context.getPackageManager());
        if (info.componentName == null) {
            info.componentName = new ComponentName(context, Launcher.class);
        }
        return info;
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
