/*
 * Reads memory figures from /proc/meminfo and ActivityManager, and stops the background processes
 * of other packages. The methods share no state and can be called in any order.
 */
package memory;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's memory in bytes, and the boost that ends the apps running in the background. */
public final class MemoryUtils {
    private MemoryUtils() {
    }

    /** Ends the background processes of the other apps. */
    public static void cleanMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no process list there is nothing to end.
        if (am.getRunningAppProcesses() == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // Only processes less important than a service, meaning a larger importance value, are
            // ended, and this app's own package is skipped.
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }

    /** MemTotal of /proc/meminfo; 0 where it can't be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    // All non-digits are stripped, so "MemTotal: 3891520 kB" gives 3891520, which
                    // times 1024 is 3984916480 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        // This is also the result when no MemTotal line exists.
        return 0L;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }
}
