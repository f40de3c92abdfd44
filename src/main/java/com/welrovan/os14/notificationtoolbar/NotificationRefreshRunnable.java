/*
 * Builds a snapshot for the notification centre. It reads the listener service's active
 * notifications and keeps those of TYPE_DEFAULT. It sorts them newest first, groups them by
 * package, and posts the groups to the owner view's thread in a ReloadNotificationsRunnable. The
 * groups follow the order of each app's newest notification, and entries within a group stay
 * newest first.
 */
package com.welrovan.os14.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import notificationlist.NotificationItem;

/**
 * Reads the active notifications, keeps those the panel lists (type 0), newest first, and groups
 * them by app; the panel's lists take them on its thread.
 */
final class NotificationRefreshRunnable implements Runnable {
    private final NotificationLoaderThread mLoader;

    NotificationRefreshRunnable(NotificationLoaderThread loader) {
        mLoader = loader;
    }

    @Override
    public void run() {
        ShowBadgeListenerService service = ShowBadgeListenerService.myService;
        // With no service running nothing is read and nothing is posted, so the lists keep their
        // last content.
        if (service == null) {
            return;
        }
        StatusBarNotification[] active;
        try {
            active = service.getActiveNotifications();
        } catch (RuntimeException e) {
            // A failing read drops this refresh the same way.
            return;
        }
        ArrayList<StatusBarNotification> shown = new ArrayList<>();
        // A null array is treated as empty, which posts an empty group list.
        for (StatusBarNotification sbn : active == null ? new StatusBarNotification[0] : active) {
            if (NotificationCenterView.getNotificationType(mLoader.owner.getContext(), sbn) == NotificationCenterView.TYPE_DEFAULT) {
                shown.add(sbn);
            }
        }
        // Comparing b to a puts the larger post time first; posts at 200 and 100 come out as 200
        // then 100.
        shown.sort((a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
        // A LinkedHashMap keeps first-insertion order, which after the sort is the order of each
        // app's newest notification.
        LinkedHashMap<String, NotificationItem> groups = new LinkedHashMap<>();
        for (StatusBarNotification sbn : shown) {
            NotificationItem item = groups.get(sbn.getPackageName());
            if (item == null) {
                item = new NotificationItem(sbn.getPackageName());
                groups.put(sbn.getPackageName(), item);
            }
            item.getNotifications().add(sbn);
        }
        // The first list is passed empty; only the groups carry notifications.
        mLoader.owner.post(new ReloadNotificationsRunnable(mLoader, new ArrayList<>(), new ArrayList<>(groups.values())));
    }
}
