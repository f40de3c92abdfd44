/*
 * Groups the status bar notifications of one package. The list starts empty and getNotifications
 * hands out that same list, so callers fill and change it through the getter, and getCount reads
 * its current size.
 */
package notificationlist;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's notifications in the notification centre, shown as a group.
 */
public final class NotificationItem {
    private final String mPackageName;
    private final List<StatusBarNotification> mNotifications = new ArrayList<>();

    public NotificationItem(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public List<StatusBarNotification> getNotifications() {
        return mNotifications;
    }

    public int getCount() {
        return mNotifications.size();
    }
}
