/*
 * Drives the pull-down notification panel through the launcher's status bar. start() resets the
 * app singletons, removes notification access and allows overlays. It then builds the launcher,
 * posts three notifications from two packages on the listener's shadow, connects the listener, and
 * builds OverlayService from the service intent that the connection queued. Tests reach the panel
 * through OverlayService's static field and poll its adapter, because the notifications are loaded
 * on another thread and posted back. idle() moves the main looper's clock on by one second, so
 * animations and delayed posts finish. Drags on the status bar open the panel or search, depending
 * on where they start.
 */
package com.welrovan.os14.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.welrovan.controlcenter.ControlCenterTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private Application app;
    private ShowBadgeListenerService listener;
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static state left by an earlier test's application is cleared before the launcher is
        // built.
        ControlCenterTest.resetAppSingletons();
        // No notification access yet.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        ShadowSettings.setCanDrawOverlays(true);
        SettingData.setIsFirstRunWelcome(app, false);
        SettingData.setIsShowHomeGestureGuide(app, false);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Two apps posted three notifications; the listener is connected.
        listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        post("com.example.app0", 1, "Mail", "Hello");
        post("com.example.app0", 2, "Mail", "Again");
        post("com.example.app1", 1, "Chat", "Hi");
        // Connecting the listener queues the overlay service intent; building the service from it
        // has to happen before the tests read the panel.
        listener.onListenerConnected();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(OverlayService.class, service).create();
    }

    @After
    public void stop() {
        // Disconnected after each test so the listener does not stay connected into the next test.
        listener.onListenerDisconnected();
    }

    private void post(String pkg, int id, String title, String text) {
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
                .setSmallIcon(R.drawable.stat_silent)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent("open." + pkg + id), PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((ShadowNotificationListenerService) org.robolectric.shadow.api.Shadow.extract(listener)).addActiveNotification(pkg, id, n);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void drag(View bar, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is sent at fromY, then MOVE and UP both at toY with one timestamp, so the view
            // sees a single jump with no steps in between.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Waits for the loader's thread to hand the notifications to the panel. */
    private static void awaitRows(NotificationCenterView panel, int rows) throws InterruptedException {
        // Makes at most 100 tries with 20 ms real sleeps (about 2 s), each also advancing the
        // looper by one simulated second; the assertion fails if the count never matches.
        for (int i = 0; i < 100 && panel.adapter.getItemCount() != rows; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(rows, panel.adapter.getItemCount());
    }

    private View row(NotificationCenterView panel, int position) {
        RecyclerView list = panel.recyclerView;
        // Measures and lays out the list at 720 × 4000 so every row is bound; otherwise
        // findViewHolderForAdapterPosition can return null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int active() {
        return listener.getActiveNotifications().length;
    }

    @Test
    public void pullDownListsByAppOpensExpandsAndClears() throws Exception {
        NotificationCenterView panel = OverlayService.m.b;
        View bar = launcher.findViewById(R.id.status_bar);
        // Media row, clear-all row, then the two apps' groups.
        awaitRows(panel, 4);

        // Pulled down on the left, the panel slides down; without access the footer asks for it.
        drag(bar, 5, 2, panel.getHeight());
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getTranslationY(), 0.1f);
        assertEquals(View.VISIBLE, panel.settingsButton.getVisibility());

        // app0's group expands into a header and its two rows; the header collapses it.
        row(panel, 2).performClick();
        // Expanding app0 gives six rows: media, clear-all, app0's header, its two notifications
        // and app1's group.
        assertEquals(6, panel.adapter.getItemCount());
        row(panel, 2).findViewById(R.id.header_layout).performClick();
        assertEquals(4, panel.adapter.getItemCount());

        // A tap on app1's notification opens it, closes the panel and cancels it.
        row(panel, 3).performClick();
        assertEquals("open.com.example.app11", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(2, active());
        idle();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Clear all cancels the rest.
        panel.loadNotifications();
        // After reloading there are three rows: media, clear-all and app0's group.
        awaitRows(panel, 3);
        row(panel, 1).findViewById(R.id.clear_button).performClick();
        // Cancelling happens on another thread, so the test polls for up to about 2 s of real
        // time.
        for (int i = 0; i < 100 && active() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, active());
        // The rows go once the cancelling thread has posted back.
        awaitRows(panel, 1);
    }

    @Test
    public void swipeCancelsTheFooterOpensAccessSettingsAndTheMiddleOpensSearch() throws Exception {
        NotificationCenterView panel = OverlayService.m.b;
        View bar = launcher.findViewById(R.id.status_bar);
        awaitRows(panel, 4);
        // A swiped group cancels all its notifications.
        RecyclerView list = panel.recyclerView;
        row(panel, 2);
        // Dismissing app0's group at position 2 cancels both of its notifications, leaving only
        // app1's one.
        panel.adapter.dismissItem(list.findViewHolderForAdapterPosition(2));
        assertEquals(1, active());

        Intent access = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        ComponentName settings = new ComponentName("com.android.settings", "Listeners");
        IntentFilter filter = new IntentFilter(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity with a default-category filter for the listener-settings action,
        // so the package manager can resolve that intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        // The panel is shown first so that its footer button can be clicked.
        panel.animateVisibility(true);
        idle();
        panel.settingsButton.performClick();
        assertEquals(access.getAction(), shadowOf(app).getNextStartedActivity().getAction());

        // A drag down the middle of the status bar opens search.
        drag(bar, bar.getWidth() / 2f, 1, bar.getHeight() * 4);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void mediaHeaderSendsPlayPauseNextAndPreviousToThePlayingSession() throws Exception {
        NotificationCenterView panel = OverlayService.m.b;
        awaitRows(panel, 4);
        // The playing app's session, as the system hands it to the listener: it records each command.
        StringBuilder commands = new StringBuilder();
        Class<?> binderType = Class.forName("android.media.session.ISessionController");
        // The proxy stands in for the hidden ISessionController binder and records each play,
        // pause, next and previous call.
        Object binder = Proxy.newProxyInstance(binderType.getClassLoader(), new Class<?>[]{binderType}, (proxy, method, args) -> {
            if (method.getName().matches("play|pause|next|previous")) {
                commands.append(method.getName()).append(' ');
            }
            // Other calls return false, 0 or null by return type, so primitive returns do not fail
            // on unboxing null.
            return method.getReturnType() == boolean.class ? (Object) false : method.getReturnType().isPrimitive() ? (Object) 0 : null;
        });
        // Uses the private Token(int, ISessionController) constructor through reflection;
        // getDeclaredConstructor throws NoSuchMethodException if the platform has no such
        // constructor.
        Constructor<MediaSession.Token> token = MediaSession.Token.class.getDeclaredConstructor(int.class, binderType);
        token.setAccessible(true);
        MediaController controller = new MediaController(app, token.newInstance(0, binder));
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);

        View media = row(panel, 0);
        // The playback state is set before each click: while playing, the button sends pause, and
        // once paused it sends play.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        media.findViewById(R.id.play_pause_button).performClick();
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1).build());
        media.findViewById(R.id.play_pause_button).performClick();
        media.findViewById(R.id.next_button).performClick();
        media.findViewById(R.id.previous_button).performClick();
        // The commands must arrive in click order, each followed by a space.
        assertEquals("pause play next previous ", commands.toString());
    }
}
