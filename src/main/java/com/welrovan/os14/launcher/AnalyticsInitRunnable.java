/*
 * Runnable that starts the UMeng analytics SDK through UMConfigure.init, using the application
 * context of the Launcher held by the given LauncherLoadingTermsView.
 */
package com.welrovan.os14.launcher;

import com.umeng.commonsdk.UMConfigure;

public final class AnalyticsInitRunnable implements Runnable {
    public final LauncherLoadingTermsView owner;

    public AnalyticsInitRunnable(LauncherLoadingTermsView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        UMConfigure.init(owner.mLauncher.getApplicationContext(), 1, null);
    }
}
