/*
 * Runnable wrapper around LauncherApplication.initDeferred, so that static call on the stored
 * application can be handed to anything that takes a Runnable.
 */
package com.welrovan.os14.launcher;

public final class ApplicationInitRunnable implements Runnable {
    public final LauncherApplication application;

    public ApplicationInitRunnable(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LauncherApplication.initDeferred(application);
    }
}
