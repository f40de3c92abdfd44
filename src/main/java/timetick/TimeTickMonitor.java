/*
 * Passes the system's minute ticks, time set and time zone broadcasts to registered listeners
 * through one shared receiver held in static state. register attaches the receiver to the
 * application context when the list is empty or the context differs from the stored one.
 * unregister detaches it when the last listener leaves. Each listener gets an onTimeChange call as
 * soon as it registers.
 */
package timetick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the system's minute ticks and time changes to its listeners. The receiver is registered
 * while at least one listener is.
 */
public final class TimeTickMonitor {

    public interface Listener {
        void onTimeChange();

        void onTimeTick();
    }

    private static final List<Listener> sListeners = new ArrayList<>();
    private static Context sContext;

    private static final BroadcastReceiver sReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_TIME_TICK counts as a tick; time set and time zone changes both go to
            // onTimeChange.
            boolean tick = Intent.ACTION_TIME_TICK.equals(intent.getAction());
            // Looping over a copy lets a listener unregister itself or others during its callback
            // without breaking the loop.
            for (Listener listener : new ArrayList<>(sListeners)) {
                if (tick) {
                    listener.onTimeTick();
                } else {
                    listener.onTimeChange();
                }
            }
        }
    };

    private TimeTickMonitor() {
    }

    /** Adds the listener and tells it the current time at once. */
    public static void register(Context context, Listener listener) {
        if (sListeners.isEmpty() || sContext != context.getApplicationContext()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            sContext = context.getApplicationContext();
            sContext.registerReceiver(sReceiver, filter);
        }
        // A listener registered twice is kept once, but it still gets the immediate onTimeChange
        // below.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
        listener.onTimeChange();
    }

    public static void unregister(Listener listener) {
        // remove returns false for an unknown listener, so the receiver is detached only when a
        // real removal leaves the list empty.
        if (sListeners.remove(listener) && sListeners.isEmpty()) {
            sContext.unregisterReceiver(sReceiver);
        }
    }
}
