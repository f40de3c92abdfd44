package com.welrovan.os14.launcher;

import android.content.Context;

import com.welrovan.os14.launcher.otherappscreateshortcut.ShortcutKey;

import java.util.HashSet;

/**
 * Shortcuts that other apps asked to pin and that wait for the home screen to place them.
 */
public class InstallShortcutReceiver {
    private static final HashSet<ShortcutKey> sPendingShortcuts = new HashSet<>();

    public static synchronized HashSet<ShortcutKey> getPendingShortcuts(Context context) {
        return new HashSet<>(sPendingShortcuts);
    }
}
