package com.welrovan.os14.notificationtoolbar;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.welrovan.controlcenter.ControlCenterPanel;
import com.welrovan.os14.launcher.setting.data.SettingData;

import timetick.TimeTickMonitor;

/**
 * Holds the launcher's panels in windows over every app, hidden until the status bar pulls one
 * down: the notification centre (b) and the control centre (c). Each minute it also
 * brings the eye protection filter in line with its switch and schedule.
 */
public class OverlayService extends Service implements TimeTickMonitor.Listener {
    /** The running service, whose panels the status bar drags. */
    public static OverlayService m;

    public NotificationCenterView b;
    public ControlCenterPanel c;
    private WindowManager mWindowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        c = new ControlCenterPanel(this);
        try {
            mWindowManager.addView(c, panelParams());
        } catch (RuntimeException e) {
            // Refused without the permission to draw over other apps.
            c = null;
            stopSelf();
            return;
        }
        if (SettingData.isEnableNotificationCenter(this)) {
            b = new NotificationCenterView(this);
            b.setVisibility(android.view.View.INVISIBLE);
            mWindowManager.addView(b, b.getLayoutParams());
        }
        m = this;
        TimeTickMonitor.register(this, this);
    }

    @Override
    public void onTimeChange() {
        onTimeTick();
    }

    @Override
    public void onTimeTick() {
        if (c != null) {
            c.applyEyeProtection();
        }
    }

    /** A full-screen window that lets touches and keys through while its panel is hidden. */
    private static WindowManager.LayoutParams panelParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        return params;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        TimeTickMonitor.unregister(this);
        if (b != null) {
            b.release();
            b = null;
        }
        if (c != null) {
            mWindowManager.removeView(c);
            c = null;
        }
        if (m == this) {
            m = null;
        }
        super.onDestroy();
    }
}
