package com.welrovan.os14.launcher.notificationbadge.badge;

/**
 * The number of notifications an app shows on its icon.
 */
public class BadgeInfo {
    private int mNotificationCount;

    public void setNotificationCount(int count) {
        mNotificationCount = count;
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }
}
