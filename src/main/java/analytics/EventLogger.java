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

    public static void logEvent(Context context, String event) {
        Log.i("EventLogger", event);
    }

    /** An event with one parameter value. */
    public static void logEvent(Context context, String event, String value) {
        Log.i("EventLogger", event + " " + value);
    }
}
