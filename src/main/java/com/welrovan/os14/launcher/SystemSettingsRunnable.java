package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.util.GestureActionUtil;

public final class SystemSettingsRunnable implements Runnable {
    public final Launcher$47 owner;

    /**
     * Holds the Launcher$47 whose outer Launcher opens the system settings.
     */
    public SystemSettingsRunnable(Launcher$47 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Launcher$47 listener = owner;
        GestureActionUtil.startSystemSettings(listener.this$0);
    }
}
