package com.welrovan.os14.launcher.notificationbadge.badge;

import com.welrovan.os14.launcher.ItemInfo;

import java.util.HashMap;
import java.util.Set;

/**
 * The badges of the launcher's apps, by package; the icons read them when they are drawn.
 */
public final class BadgeDataProvider {
    private final HashMap<PackageKey, BadgeInfo> mBadges = new HashMap<>();

    /** A count of zero takes the app's badge away. */
    public void putBadgeInfo(PackageKey key, BadgeInfo badgeInfo) {
        if (badgeInfo == null || badgeInfo.getNotificationCount() <= 0) {
            mBadges.remove(key);
        } else {
            mBadges.put(key, badgeInfo);
        }
    }

    /** The apps that have a badge now. */
    public Set<PackageKey> getPackageKeys() {
        return mBadges.keySet();
    }

    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        PackageKey key = new PackageKey(null);
        return key.updateFromItemInfo(info) ? mBadges.get(key) : null;
    }
}
