package launcher;

import android.os.Handler;
import android.os.Looper;

import com.welrovan.os14.launcher.Utilities;

/**
 * Runs the launcher's deferred start-up work after the current frame, and other work off the main
 * thread.
 */
public final class LauncherUtil {
    private LauncherUtil() {
    }

    public static void init(Runnable deferredInit) {
        new Handler(Looper.getMainLooper()).post(deferredInit);
    }

    public static void execute(Runnable task) {
        Utilities.THREAD_POOL_EXECUTOR.execute(task);
    }
}
