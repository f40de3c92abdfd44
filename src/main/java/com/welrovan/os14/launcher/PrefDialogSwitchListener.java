/*
 * Routes a dialog click to the onSettingDialogClick handler of ABCDrawerPrefActivity for type 0 or
 * of LauncherSetting for any other type, casting settingActivity to the matching class.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;

import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

public final class PrefDialogSwitchListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final BaseSettingActivity settingActivity;
    public final Activity activity;

    /**
     * Both arguments are declared as BaseSettingActivity; the first is cast per type in onClick,
     * and the second is passed on as a plain Activity.
     */
    public PrefDialogSwitchListener( BaseSettingActivity baseSettingActivity , BaseSettingActivity settingActivity2 , int i )
    {
        this.type = i;
        this.settingActivity = baseSettingActivity;
        this.activity = settingActivity2;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( this.type )
        {
            case 0 :
                ABCDrawerPrefActivity.onSettingDialogClick( ( ABCDrawerPrefActivity ) settingActivity , activity , dialogInterface );
                return;
            default :
                LauncherSetting.onSettingDialogClick( ( LauncherSetting ) settingActivity , activity , dialogInterface );
        }
    }
}
