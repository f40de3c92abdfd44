package com.welrovan.os14.launcher.util;

/**
 * The launcher's log level.
 */
public final class Slog {
    public static final int LEVEL = android.util.Log.INFO;

    private Slog() {
    }
}
