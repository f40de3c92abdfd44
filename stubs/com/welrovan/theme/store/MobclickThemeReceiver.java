package com.welrovan.theme.store;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the store's analytics reporter (an outside analytics service that can't be had):
 * events and errors are only written to the log.
 */
public final class MobclickThemeReceiver {
    private static final String TAG = "MobclickTheme";

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, error);
    }
}
