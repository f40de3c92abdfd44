package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.config.AdListener;
import com.ads.config.AdListenerAdapter;
import com.ads.config.AdSlot;
import com.ads.config.AdStats;

import app.ui.action.PrimeRateHost;

/**
 * The launcher's application. Work that the first frame does not need runs after onCreate.
 */
public class LauncherApplication extends Application implements PrimeRateHost {
    private static Context sContext;

    @Override
    public void showRewardAd(Activity activity, AdSlot slot, AdListener listener) {
        AdStats.getInstance(activity).showRewardAd(activity, slot, listener);
    }

    /** The app shows no Prime dialog in front of the store's screens. */
    @Override
    public boolean showPrimeRateDialog(Activity activity) {
        return false;
    }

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
