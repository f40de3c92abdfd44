/*
 * Stand-in for the app's wrapper around Firebase Analytics, which can't be had: it writes the
 * events and errors to the log instead of sending them.
 */
package analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseUtil {
    private static final String TAG = "FirebaseUtil";

    private FirebaseUtil() {
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logError(Throwable error) {
        Log.w(TAG, error);
    }
}
