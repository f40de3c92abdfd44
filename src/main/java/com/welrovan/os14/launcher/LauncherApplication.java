package com.welrovan.os14.launcher;

import android.app.Application;
import android.content.Context;

import com.ads.config.AdListenerAdapter;

/**
 * The launcher's application. Work that the first frame does not need runs after onCreate.
 */
public class LauncherApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        AdListenerAdapter.initLauncher(new ApplicationInitRunnable(this));
    }

    public static Context getContext() {
        return sContext;
    }

    /** Makes the launcher's state, so that its model and icon cache are ready before they are asked for. */
    public static void initDeferred(LauncherApplication application) {
        LauncherAppState.getInstance(application);
    }
}
