package com.welrovan.os14.launcher.data;

/**
 * The scan of the installed apps for fonts that the theme settings offer. Only its stop is here;
 * the scan itself comes with the launcher settings' own work.
 */
public class UserFonts {
    private volatile boolean mStopped;

    /** A running scan ends after the package it is reading. */
    public void StopScaning() {
        mStopped = true;
    }
}
