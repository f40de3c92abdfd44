/*
 * Checks notification badges end to end under Robolectric: notifications are posted through a
 * ShowBadgeListenerService instance, the main looper is run, and each icon's mBadgeInfo count is
 * read on the workspace, the dock, a folder and the all-apps drawer. The listener field is built
 * inside the test and disconnected in the @After hook, so every test here has to create it. Each
 * removal first cancels the notification in the shadow's active list and then calls
 * onNotificationRemoved, as the system would. A second Launcher built at the end checks that icons
 * bound after the notifications were posted still get their counts.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {
    /**
     * Built in the test once the launcher is running; stop() disconnects it after each test.
     */
    private ShowBadgeListenerService listener;

    @After
    public void stop() {
        listener.onListenerDisconnected();
    }

    private static String pkg(View icon) {
        // Reads the package from the component of the tag's launch intent; the tag has to be an
        // ItemInfo whose intent names a component, or this throws.
        return ((ItemInfo) icon.getTag()).getIntent().getComponent().getPackageName();
    }

    private static int count(BubbleTextView icon) {
        // A missing badge reads as zero, so a cleared icon and an icon that never had a badge give
        // the same count.
        return icon.mBadgeInfo == null ? 0 : icon.mBadgeInfo.getNotificationCount();
    }

    private static BubbleTextView drawerIcon(ViewGroup group, String pkg) {
        // Depth-first search: the ItemInfo check comes before pkg(child) so its cast never meets
        // another kind of tag, and nested groups are searched before later siblings. Returns the
        // first match, or null when no icon launches pkg.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            BubbleTextView found = child instanceof BubbleTextView && child.getTag() instanceof ItemInfo && pkg.equals(pkg(child))
                    ? (BubbleTextView) child : child instanceof ViewGroup ? drawerIcon((ViewGroup) child, pkg) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private StatusBarNotification post(String pkg, int id) {
        // Channel "c" and a title that carries the id; the small icon comes from the app's own
        // drawables.
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle("t" + id)
                .setSmallIcon(R.drawable.stat_silent).build();
        ShadowNotificationListenerService shadow = Shadow.extract(listener);
        // The shadow's key is the only handle on the new entry, so the loop below finds the
        // StatusBarNotification that carries it in getActiveNotifications and hands that object to
        // onNotificationPosted.
        String key = shadow.addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn);
                return sbn;
            }
        }
        // The shadow did not list the notification it was just given.
        throw new AssertionError(key);
    }

    @Test
    public void postedNotificationsCountOnIconsFoldersAndTheDrawerAndCancellingClearsThem() {
        // Installs app0 to app6 before the launcher starts, so its first load places them.
        HomeScreenEditingTest.installApps(0, 7);
        Launcher launcher = HomeScreenEditingTest.start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View first = page.getChildAt(0, 0);
        View second = page.getChildAt(1, 0);
        BubbleTextView dockIcon = (BubbleTextView) launcher.getHotseat().getCurLayout().getChildAt(0, 0);

        // The listener is created after the launcher has bound its icons, so the badge updates
        // land on views that already exist.
        listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        // Counts this sets up: first has ids 1 and 2, so 2; second has 1; the dock icon has 1. The
        // folder made below from first and second sums to 2 + 1 = 3.
        StatusBarNotification a = post(pkg(first), 1);
        post(pkg(first), 2);
        post(pkg(second), 1);
        StatusBarNotification d = post(pkg(dockIcon), 1);
        // Runs the badge updates that are waiting on the main thread; without this the counts
        // would still be zero.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, count(dockIcon));
        assertEquals(2, count((BubbleTextView) first));
        // A folder made of two badged apps counts the notifications of both.
        page.removeView(second);
        // The second icon's view is taken off the page first, and its ShortcutInfo goes into the
        // new folder at cell 0,0 together with first.
        FolderIcon folder = launcher.addFolder(page, first, (ShortcutInfo) second.getTag(), ItemInfo.CONTAINER_DESKTOP, 0, new int[]{0, 0});
        assertEquals(3, count(folder));
        launcher.showAllApps(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer icon is another view for the same package, so it shows the package's count of
        // 2 as well.
        BubbleTextView inDrawer = drawerIcon(launcher.mAppsCustomizeContent, pkg(first));
        assertNotNull(inDrawer);
        assertEquals(2, count(inDrawer));

        // Cancelled, the dock icon loses its badge and the folder counts one less.
        listener.cancelNotification(d.getKey());
        // Each notification is cancelled in the shadow before onNotificationRemoved, so the active
        // list no longer holds it when the listener handles the removal.
        listener.onNotificationRemoved(d);
        listener.cancelNotification(a.getKey());
        listener.onNotificationRemoved(a);
        shadowOf(Looper.getMainLooper()).idle();
        // The dock package had one notification, so removing it leaves no badge info at all rather
        // than a count of zero.
        assertNull(dockIcon.mBadgeInfo);
        // Removing a (first, id 1) takes the folder from 3 to 2 and the drawer icon of first from
        // 2 to 1.
        assertEquals(2, count(folder));
        assertEquals(1, count(inDrawer));

        // A launcher started again shows the counts that the listener holds.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        // The new activity loads on the worker looper, then binds on the main looper; the listener
        // from before stays connected.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder is back at cell 0,0 of page 0 and shows first's id 2 plus second's id 1, so
        // 2.
        assertEquals(2, count((FolderIcon) ((CellLayout) again.mWorkspace.getPageAt(0)).getChildAt(0, 0)));
    }
}
