package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Placeholder for the launcher-settings issue's screen of this name: only the static that
 * OverlayPermissionListener calls, so that the eye protection screen builds. That class
 * replaces this file.
 */
public class ABCDrawerPrefActivity extends Activity {

    /** Asks for the overlay permission for the given screen. */
    static void onOverlayDialogClick(ABCDrawerPrefActivity prefActivity, Activity activity, DialogInterface dialog) {
        activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + activity.getPackageName())), 2112);
        dialog.dismiss();
    }
}
