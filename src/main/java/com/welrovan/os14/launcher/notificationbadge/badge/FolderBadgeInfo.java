package com.welrovan.os14.launcher.notificationbadge.badge;

/**
 * A folder's badge: the notifications of all the apps inside it.
 */
public final class FolderBadgeInfo extends BadgeInfo {
    public void addBadgeInfo(BadgeInfo badgeInfo) {
        if (badgeInfo != null) {
            setNotificationCount(getNotificationCount() + badgeInfo.getNotificationCount());
        }
    }
}
