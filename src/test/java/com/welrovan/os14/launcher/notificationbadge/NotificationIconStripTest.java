/*
 * Checks that accessibility events fed to NotificationAccessibilityService add and remove an app's
 * icon in the status bar's notification strip, and that the desktop-notification preference gates
 * this. event() builds an event of the given type for a package, attaches a Notification only to
 * notification-state events, and hands it straight to the service. It then idles the main looper
 * so the bar's update runs before the counts are read.
 */
package com.welrovan.os14.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationIconStripTest {

    private static void event(NotificationAccessibilityService service, int type, String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        if (type == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            Notification notification = new Notification();
            // A real drawable id is used so that the strip can load an icon for the notification.
            notification.icon = R.drawable.stat_silent;
            event.setParcelableData(notification);
        }
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appsWithNotificationsShowTheirIconInTheBarWhileTheSettingIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_desktop_show_notification", true).commit();
        ActivityController<Launcher> controller = StatusBarViewTest.startLauncher();
        StatusBarView bar = controller.get().findViewById(R.id.status_bar);
        NotificationAccessibilityService service = Robolectric.buildService(NotificationAccessibilityService.class).create().get();
        String pkg = app.getPackageName();

        // A posted notification puts the app's icon in the strip, once.
        event(service, AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, pkg);
        // Posting the same package's notification twice still leaves one child, so repeats are
        // collapsed per package.
        event(service, AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, pkg);
        assertEquals(1, bar.mNotificationLayout.getChildCount());
        // Opening the app takes it away.
        event(service, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, pkg);
        assertEquals(0, bar.mNotificationLayout.getChildCount());

        // With the setting off the strip stays empty.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_desktop_show_notification", false).commit();
        // Pause and resume let the launcher read the preference again; with the preference false,
        // a new notification adds nothing.
        controller.pause().resume();
        event(service, AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, pkg);
        assertEquals(0, bar.mNotificationLayout.getChildCount());
    }
}
