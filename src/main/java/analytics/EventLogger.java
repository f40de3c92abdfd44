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

    /** Makes path the rectangle with rounded corners: each corner's radius from radii, or radius for all when radii is null. */
    public static void setRoundPath(android.graphics.Path path, android.graphics.RectF rect, float[] radii, int radius) {
        path.reset();
        if (radii == null) {
            path.addRoundRect(rect, radius, radius, android.graphics.Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, android.graphics.Path.Direction.CW);
        }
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
