/*
 * Stand-in for the crash and analytics reporter (an outside service that can't be had): errors are
 * only written to the log.
 */
package coroutines;

import android.util.Log;

public final class CoroutineResults {
    public static void recordError(Throwable error) {
        Log.w("CoroutineResults", error);
    }
}
