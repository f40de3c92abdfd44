package com.welrovan.os14.launcher.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks on the system's UI services.
 */
public final class SystemUIUtils {
    private SystemUIUtils() {
    }

    /** True when the user gave this app notification access. */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
