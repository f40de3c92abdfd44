package com.welrovan.os14.notificationtoolbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags on the panel's footer move the notification centre, as on the panel itself.
 */
final class NotificationTouchListener implements View.OnTouchListener {
    private final NotificationCenterView mView;

    NotificationTouchListener(NotificationCenterView view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mView.handleTouch(event);
    }
}
