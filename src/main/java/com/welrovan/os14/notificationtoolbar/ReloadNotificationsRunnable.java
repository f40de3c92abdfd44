/*
 * Copies freshly loaded notifications and groups into the owning panel's lists by clearing and
 * refilling them in place, so the list objects the adapter was built with stay the same, then asks
 * the adapter to collapse its groups. Any failure is printed and dropped.
 */
package com.welrovan.os14.notificationtoolbar;

import java.util.ArrayList;

final class ReloadNotificationsRunnable implements Runnable {
    final NotificationLoaderThread loader;
    final ArrayList notificationList;
    final ArrayList groupList;

    ReloadNotificationsRunnable(NotificationLoaderThread thread, ArrayList notifications, ArrayList groups) {
        super();
        loader = thread;
        notificationList = notifications;
        groupList = groups;
    }

    @Override
    public final void run() {
        try {
            // Both lists are cleared before either is filled, and collapseGroups runs only once
            // both hold the new data.
            loader.owner.notifications.clear();
            loader.owner.groups.clear();

            loader.owner.notifications.addAll(notificationList);
            loader.owner.groups.addAll(groupList);

            notificationList.size();
            groupList.size();

            loader.owner.adapter.collapseGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
