package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.Workspace;

/**
 * The stored forms of gesture settings. An app is stored as "package;class;label"; the dock's
 * swipe records as "id::direction::action::app::shortcut::" one after another.
 */
public final class GestureActionUtil {
    private GestureActionUtil() {
    }

    /** An app's fields: package, class, label. */
    public static String[] initStringData(String app) {
        return app == null ? new String[0] : app.split(";");
    }

    /** The fields of all records, or null when none is stored. */
    public static String[] initStringDataFirst(String records) {
        return TextUtils.isEmpty(records) ? null : records.split("::");
    }

    /** The action index a record stores, or -1 when it is not a number. */
    public static int switchGuestureStringToInt(String action) {
        try {
            return Integer.parseInt(action);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The launcher's actions offered as a home-screen item: the chooser of the dock's gestures. */
    public static void showKKAction(Launcher launcher, Workspace workspace) {
        launcher.showGestureActionChooser(workspace.mTargetCell);
    }

    public static void startSystemSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
