/*
 * Routes a dialog button click by type code: type 0 hands a LauncherSetting and an Activity to
 * LauncherSetting.onRequestDialogClick, and any other type requests runtime permissions for a
 * GmailUnreadPreFragment. The two Object fields take different real types per code, and a mismatch
 * throws ClassCastException.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;

import com.welrovan.os14.launcher.setting.fragment.GmailUnreadPreFragment;

public final class GmailPermissionListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final Object target;
    public final Object permissions;

    public GmailPermissionListener( Object target , Object permissions , int type )
    {
        this.type = type;
        this.target = target;
        this.permissions = permissions;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( type )
        {
            case 0 :
                LauncherSetting.onRequestDialogClick( ( LauncherSetting ) target , ( Activity ) permissions , dialogInterface );
                return;
            default:
                GmailUnreadPreFragment gmailUnreadPreFragment = (GmailUnreadPreFragment)target;
                String[] permissionArray = (String[])permissions;
                int unreadConstant = GmailUnreadPreFragment.DEFAULT_STATE;
                // The fragment receives the outcome in its onRequestPermissionsResult under
                // request code 2001.
                gmailUnreadPreFragment.requestPermissions(permissionArray,2001);
        }
    }
}
