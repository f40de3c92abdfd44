package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.os.SystemClock;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * The desktop lock: with the lock on, changing the home screen needs an unlock in the last five
 * minutes.
 */
public final class UIUtil {
    private static final long UNLOCK_VALID_MS = 5 * 60 * 1000;
    private static long sLastUnlockTime = -UNLOCK_VALID_MS;

    private UIUtil() {
    }

    public static boolean isUnlockOver5Minute() {
        return SystemClock.elapsedRealtime() - sLastUnlockTime > UNLOCK_VALID_MS;
    }

    /** Tells the user that the home screen is locked, unless a lock dialog is already open. */
    public static void showDesktopLockDialog(Context context, boolean alreadyOpen) {
        if (alreadyOpen) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.desktop_locked_title);
        dialog.setMessage(R.string.desktop_locked_message);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }
}
