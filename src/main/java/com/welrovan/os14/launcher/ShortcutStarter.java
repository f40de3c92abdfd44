/*
 * Starts another app's shortcut through LauncherApps by package name and shortcut id for the given
 * user, passing no start options.
 */
package com.welrovan.os14.launcher;

import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.UserHandle;

public final class ShortcutStarter {
    public static void startShortcut(LauncherApps launcherApps, String packageName, String shortcutId, Rect rect, UserHandle userHandle) {
        launcherApps.startShortcut(packageName, shortcutId, rect, null, userHandle);
    }
}
