package notificationlist;

import android.service.notification.StatusBarNotification;

import com.welrovan.os14.launcher.blur.BlurView;

/**
 * What the notification centre's list asks of the panel that holds it.
 */
public interface OnNotificationClickListener {
    void onNotificationClick(StatusBarNotification sbn);

    void setupBlur(BlurView blurView);

    void scrollToPosition(int position);
}
