package com.welrovan.os14.launcher.notificationbadge.badge;

import android.content.ComponentName;
import android.content.Intent;

import com.welrovan.os14.launcher.ItemInfo;

import java.util.Objects;

/**
 * The app whose notifications a badge counts: the package of an item's component.
 */
public final class PackageKey {
    public String mPackageName;

    public PackageKey(String packageName) {
        mPackageName = packageName;
    }

    /** Takes the package of the item's app; false when the item opens no app. */
    public boolean updateFromItemInfo(ItemInfo info) {
        Intent intent = info.getIntent();
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null) {
            return false;
        }
        mPackageName = component.getPackageName();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageKey && Objects.equals(mPackageName, ((PackageKey) o).mPackageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPackageName);
    }
}
