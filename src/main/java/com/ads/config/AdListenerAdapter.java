/*
 * Supplies empty default handlers for the ad callbacks, so subclasses override only the events
 * they need, plus a static hook that passes an application runnable to LauncherUtil.init.
 */
package com.ads.config;

import com.welrovan.os14.launcher.ApplicationInitRunnable;

import launcher.LauncherUtil;

public class AdListenerAdapter implements AdListener {

    public static void initLauncher(ApplicationInitRunnable application) {
        LauncherUtil.init(application);
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClosed() {

    }

    public void onAdReward() {

    }
}
