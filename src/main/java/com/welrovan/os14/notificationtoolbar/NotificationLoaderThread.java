/*
 * Background thread started by NotificationCenterView.loadNotifications. If
 * ShowBadgeListenerService.myService is null it sleeps once for five seconds, then hands a
 * NotificationRefreshRunnable to LauncherUtil.execute only if the service is present; otherwise
 * nothing is loaded.
 */
package com.welrovan.os14.notificationtoolbar;

import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;

import launcher.LauncherUtil;

final class NotificationLoaderThread extends Thread {
    /**
     * The panel whose lists ReloadNotificationsRunnable refills.
     */
    final NotificationCenterView owner;

    NotificationLoaderThread(NotificationCenterView view) {
        super();
        owner = view;
    }

    @Override
    public final void run() {
        super.run();

        if (ShowBadgeListenerService.myService == null) {
            try {
                Thread.sleep(5000L);
            } catch (Exception ignore) {
            }
        }

        if (ShowBadgeListenerService.myService != null) {
            LauncherUtil.execute(new NotificationRefreshRunnable(this));
        }
    }
}
