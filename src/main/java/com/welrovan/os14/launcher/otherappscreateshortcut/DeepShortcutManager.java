/*
 * Keeps one process-wide LauncherApps handle, made from the application context on the first
 * getInstance call. Unpinning rewrites the package's whole pinned set for that user. It asks for
 * the shortcuts pinned now and pins again every id except the key's. Failures from the system
 * service are logged and swallowed, so callers never see them.
 */
package com.welrovan.os14.launcher.otherappscreateshortcut;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Pins and unpins other apps' shortcuts through the system's LauncherApps, which only the default
 * launcher may do.
 */
public class DeepShortcutManager {
    private static final String TAG = "DeepShortcutManager";
    private static DeepShortcutManager sInstance;
    private final LauncherApps mLauncherApps;

    private DeepShortcutManager(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeepShortcutManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to an activity.
            sInstance = new DeepShortcutManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Keeps the package's other pinned shortcuts and drops this one. */
    public void unpinShortcut(ShortcutKey key) {
        try {
            List<String> pinned = new ArrayList<>();
            // The query is limited to the key's package and to shortcuts that are pinned now.
            LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                    .setPackage(key.packageName).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
            List<android.content.pm.ShortcutInfo> shortcuts = mLauncherApps.getShortcuts(query, key.user);
            if (shortcuts != null) {
                for (android.content.pm.ShortcutInfo shortcut : shortcuts) {
                    // For example, with a, b and c pinned and key id b, pinShortcuts gets [a, c].
                    // A key id that is not pinned leaves the set as it was.
                    if (!shortcut.getId().equals(key.id)) {
                        pinned.add(shortcut.getId());
                    }
                }
            }
            mLauncherApps.pinShortcuts(key.packageName, pinned, key.user);
        } catch (SecurityException | IllegalStateException e) {
            // LauncherApps throws these when this app may not act as the launcher or the user is
            // not available; the call then changes nothing.
            Log.w(TAG, "Failed to unpin shortcut " + key.id, e);
        }
    }
}
