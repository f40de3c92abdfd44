package com.welrovan.os14.launcher;

import com.umeng.commonsdk.UMConfigure;

public final class AnalyticsInitRunnable implements Runnable {
    public final LauncherLoadingTermsView$1 owner;

    public AnalyticsInitRunnable(LauncherLoadingTermsView$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LauncherLoadingTermsView$1 listener = owner;
        // The application context is passed, so the SDK is not given the launcher activity itself.
        UMConfigure.init(listener.this$0.mLauncher.getApplicationContext(), 1, null);
    }
}
