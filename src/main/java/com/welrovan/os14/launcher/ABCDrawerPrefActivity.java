package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

/**
 * The app drawer's settings: its scroll direction and its background.
 */
public class ABCDrawerPrefActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.drawer_setting);
    }

    /** The overlay permission's explanation: OK opens the permission screen (result 2112). */
    public static void onOverlayDialogClick(ABCDrawerPrefActivity setting, Activity activity, DialogInterface dialog) {
        try {
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + activity.getPackageName())), 2112);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.overlay_settings_failed, Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
