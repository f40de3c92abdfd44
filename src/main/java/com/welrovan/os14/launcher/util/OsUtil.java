/*
 * Tells whether this app's process is in the foreground by finding its own pid among the running
 * processes that the activity manager reports.
 */
package com.welrovan.os14.launcher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process state checks.
 */
public final class OsUtil {
    private OsUtil() {
    }

    /** True when this app's process is the one the user sees. */
    public static boolean isSelfFrontProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager, a null list or a pid not in the list all end at the final return
        // false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts, so any other importance, such as visible,
                    // gives false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
