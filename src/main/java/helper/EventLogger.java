package helper;

import android.app.Activity;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The wallpaper screens' housekeeping: closing the streams of a copied picture, a screen's end. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void closeOutputStream(OutputStream out) {
        close(out);
    }

    public static void closeInputStream(InputStream in) {
        close(in);
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** A screen was closed; the analytics stand-in keeps no sessions. */
    public static void onActivityDestroyed(Activity activity) {
    }
}
