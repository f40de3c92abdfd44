/*
 * Handles three kinds of dialog click chosen by type code. Types 0 and 1 pass the click to
 * Launcher's positive and negative handlers, so the activity must then be a Launcher; any other
 * type opens the system screen for granting this package the overlay permission.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.widget.Toast;

public final class LauncherOverlayDialogListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final Activity activity;

    public LauncherOverlayDialogListener( Activity activity , int i )
    {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( this.type )
        {
            case 0 :
                Launcher.onPositiveDialogClick( ( Launcher ) this.activity , dialogInterface );
                return;
            case 1 :
                Launcher.onNegativeDialogClick( ( Launcher ) this.activity , dialogInterface );
                return;
            default :
                Activity activity = this.activity;
                CheckBoxPreference format = LauncherSetting.mMissedCallCount;
                try
                {
                    // The result comes back to the activity's onActivityResult under request code
                    // 2112.
                    activity.startActivityForResult( new Intent( "android.settings.action.MANAGE_OVERLAY_PERMISSION" , Uri.parse( "package:" + activity.getPackageName() ) ) , 2112 );
                }
                catch ( Exception e )
                {
                    // If the intent cannot be started a long toast is shown instead, and the
                    // dialog is still dismissed below.
                    Toast.makeText( activity , 2131821133 , 1 ).show();
                }
                dialogInterface.dismiss();
        }
    }
}
