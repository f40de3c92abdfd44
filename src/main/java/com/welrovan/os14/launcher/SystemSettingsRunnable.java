/*
 * Runnable form of GestureActionUtil.startSystemSettings, so that call can be passed wherever a
 * Runnable is taken.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.util.GestureActionUtil;

public final class SystemSettingsRunnable implements Runnable {
    public final Launcher owner;

    /**
     * Holds the Launcher that opens the system settings.
     */
    public SystemSettingsRunnable(Launcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GestureActionUtil.startSystemSettings(owner);
    }
}
