/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: it writes the events and errors
 * to the log
 * instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String event) {
        Log.d("MobclickAgent", event);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w("MobclickAgent", error);
    }

    public static void reportError(Context context, String error) {
        Log.w("MobclickAgent", error);
    }

    /** The screen's visit starts; nothing is counted here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The process is about to end; nothing is pending here to send. */
    public static void onKillProcess(Context context) {
    }
}
