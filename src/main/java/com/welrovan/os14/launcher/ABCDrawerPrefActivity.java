package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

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
        new PermissionOrBackupListener(activity, 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
