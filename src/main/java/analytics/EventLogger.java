package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics events. No analytics service is reached here: each event goes to the
 * log.
 */
public final class EventLogger {
    private EventLogger() {
    }

    /** Closes a stream, ignoring null and a failed close. */
    public static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                Log.w("EventLogger", e);
            }
        }
    }

    public static void logEvent(Context context, String event) {
        Log.i("EventLogger", event);
    }

    /** An event with one parameter value. */
    public static void logEvent(Context context, String event, String value) {
        Log.i("EventLogger", event + " " + value);
    }
}
