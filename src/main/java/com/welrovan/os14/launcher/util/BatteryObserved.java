/*
 * A single process-wide receiver for battery-changed broadcasts that passes the level as a
 * percentage, together with the charging status, to each registered observer. It registers only
 * once, and the sticky broadcast returned by registration is delivered at once, so observers get a
 * value right away.
 */
package com.welrovan.os14.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;

/**
 * Follows the battery's level and charging state for the views that show them.
 */
public final class BatteryObserved extends BroadcastReceiver {
    public interface BatteryObserver {
        void onBatteryChange(int level, int status);
    }

    /**
     * One shared instance, created on first request under the class lock.
     */
    private static BatteryObserved sInstance;
    private final Context mContext;
    private final ArrayList<BatteryObserver> mListeners = new ArrayList<>();
    private boolean mRegistered;

    private BatteryObserved(Context context) {
        // The application context is kept so that the singleton does not hold the first caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized BatteryObserved getBatteryObserved(Context context) {
        if (sInstance == null) {
            sInstance = new BatteryObserved(context);
        }
        return sInstance;
    }

    public void addListener(BatteryObserver listener) {
        // Adding the same observer twice has no effect, so it is notified only once per broadcast.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BatteryObserver listener) {
        mListeners.remove(listener);
    }

    /** Listens from now on; the sticky battery state is handed out at once. */
    public void registerReceiver() {
        if (mRegistered) {
            return;
        }
        // The flag is set before registering, so later calls return early even if the first
        // registration throws.
        mRegistered = true;
        // For ACTION_BATTERY_CHANGED, registration returns the last sticky intent, or null if
        // there is none.
        Intent sticky = mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            onReceive(mContext, sticky);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Converts to a percentage with integer division: level 45 on scale 50 gives 90. A scale
        // of 0 or less is treated as 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Iterating over a copy lets an observer add or remove observers during the callback
        // without a ConcurrentModificationException.
        for (BatteryObserver listener : new ArrayList<>(mListeners)) {
            listener.onBatteryChange(level, status);
        }
    }
}
