package com.welrovan.os14.launcher.notificationbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.welrovan.os14.notificationtoolbar.OverlayService;

import java.util.List;

/**
 * The notification listener: hands posted notifications to the notification centre, counts each
 * app's notifications for the launcher's badges, and reaches the playing media session.
 */
public class ShowBadgeListenerService extends NotificationListenerService {
    /** Sent to the launcher with the app ("<package>;<count>") and its notification count. */
    public static final String ACTION_BADGE = ".action.NOTIFICATION_BADGE";
    public static final String EXTRA_FLAG = "extra_badge_flag";
    public static final String EXTRA_COUNT = "extra_badge_count";

    public static ShowBadgeListenerService myService;
    private static MediaController sMediaController;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = this;
        sendBadges();
    }

    /** Tells the launcher the count of every app that has notifications. */
    public void sendBadges() {
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                sendBadge(sbn.getPackageName());
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        if (myService == this) {
            myService = null;
        }
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (OverlayService.m != null && OverlayService.m.b != null) {
            OverlayService.m.b.updateNotification(sbn);
        }
        sendBadge(sbn.getPackageName());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        sendBadge(sbn.getPackageName());
    }

    /** Tells the launcher how many notifications the app has now. */
    private void sendBadge(String packageName) {
        int count = 0;
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (packageName.equals(sbn.getPackageName()) && sbn.isClearable()) {
                    count++;
                }
            }
        }
        sendBroadcast(new Intent(getPackageName() + ACTION_BADGE).setPackage(getPackageName())
                .putExtra(EXTRA_FLAG, packageName + ";" + count).putExtra(EXTRA_COUNT, count));
    }

    /** The media session that plays now, or null. */
    public static MediaController getMediaController() {
        if (myService == null) {
            return null;
        }
        MediaSessionManager manager = (MediaSessionManager) myService.getSystemService(Context.MEDIA_SESSION_SERVICE);
        List<MediaController> sessions = manager.getActiveSessions(new ComponentName(myService, ShowBadgeListenerService.class));
        sMediaController = sessions.isEmpty() ? null : sessions.get(0);
        return sMediaController;
    }

    /** Lets go of the media session that the controls held. */
    public static void closeMpController() {
        sMediaController = null;
    }

    /** Presses and releases the key on the playing session, else on the system's media keys. */
    public void sendMusicKeyEvent(int keyCode) {
        MediaController controller = getMediaController();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        if (controller != null) {
            controller.dispatchMediaButtonEvent(down);
            controller.dispatchMediaButtonEvent(up);
        } else {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.dispatchMediaKeyEvent(down);
            audio.dispatchMediaKeyEvent(up);
        }
    }
}
