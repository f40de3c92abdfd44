/*
 * Wraps the system LauncherApps service and starts another profile's app through its
 * startMainActivity. getInstance builds a fresh wrapper on the application context each time it is
 * called. The caller passes the component, its profile, the launch bounds and the options.
 */
package com.welrovan.os14.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;

/**
 * Starts apps of other profiles (a work profile) through the system's LauncherApps.
 */
public class LauncherAppsCompat {
    private final LauncherApps mLauncherApps;

    private LauncherAppsCompat(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // Nothing is cached, so each call fetches the service again; the application context keeps
        // no activity alive.
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    public void startActivityForProfile(ComponentName component, UserHandleCompat user, Rect sourceBounds, Bundle opts) {
        // The user must not be null, because getUser is called on it.
        mLauncherApps.startMainActivity(component, user.getUser(), sourceBounds, opts);
    }
}
