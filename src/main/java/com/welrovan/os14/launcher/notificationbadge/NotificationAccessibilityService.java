/*
 * Turns accessibility events into broadcasts. A notification event marks the package and sends the
 * notification's icon resource id. A later window change from a marked package unmarks it and
 * sends a clean flag. Any other event sends nothing, and the marks live only in this service's
 * memory.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashSet;

/**
 * Tells the status bar's icon strip ("<package>.accessibility.CHANGE_NOTIFICATION") which apps
 * show a notification: one is added when the app posts it, and cleared when the app is opened.
 */
public class NotificationAccessibilityService extends AccessibilityService {
    /**
     * A set, so repeated notifications from one app leave a single mark, and one window change
     * clears it.
     */
    private final HashSet<String> mShown = new HashSet<>();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        Intent intent = new Intent(getPackageName() + ".accessibility.CHANGE_NOTIFICATION")
                .putExtra("extra_notification_package", pkg);
        // Events whose parcelable data is not a Notification fall through to the other branches.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
                && event.getParcelableData() instanceof Notification) {
            mShown.add(pkg);
            intent.putExtra("extra_notification_icon_id", ((Notification) event.getParcelableData()).icon);
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && mShown.remove(pkg)) {
            intent.putExtra("extra_notification_icon_clean", true);
        } else {
            return;
        }
        sendBroadcast(intent);
    }

    @Override
    public void onInterrupt() {
    }
}
