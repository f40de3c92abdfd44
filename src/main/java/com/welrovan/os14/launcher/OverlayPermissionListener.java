/*
 * Handles a dialog click by type code. Type 0 forwards to
 * ABCDrawerPrefActivity.onOverlayDialogClick, passing extra as a second Activity; any other type
 * opens the system overlay-permission screen from an EyeProtectionActivity and reports back
 * through a shared boolean array.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welrovan.sidebar.EyeProtectionActivity;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final Activity activity;
    public final Object extra;

    /**
     * extra must be an Activity for type 0 and a boolean array of at least one element otherwise,
     * or the cast or the index throws.
     */
    public OverlayPermissionListener( Object obj , int i , Activity activity )
    {
        this.type = i;
        this.activity = activity;
        this.extra = obj;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( type )
        {
            case 0 :
                ABCDrawerPrefActivity aBCDrawerPrefActivity = ( ABCDrawerPrefActivity ) this.activity;
                Activity activity = ( Activity ) extra;
                ABCDrawerPrefActivity.onOverlayDialogClick( aBCDrawerPrefActivity , activity , dialogInterface );
                return;
            default :
                EyeProtectionActivity eyeProtectionActivity = ( EyeProtectionActivity ) this.activity;
                boolean[] requested = ( boolean[] ) this.extra;
                int state = EyeProtectionActivity.NONE;
                eyeProtectionActivity.getClass();
                try
                {
                    // Started with startActivity rather than startActivityForResult, so no result
                    // returns to the activity.
                    eyeProtectionActivity.startActivity( new Intent( "android.settings.action.MANAGE_OVERLAY_PERMISSION" , Uri.parse( "package:" + eyeProtectionActivity.getPackageName() ) ) );
                }
                catch ( Exception e )
                {
                    // The flag below is set even when the screen could not be opened.
                    Toast.makeText( eyeProtectionActivity , 2131821133 , 1 ).show();
                }
                // Tells the caller that the permission screen was requested
                requested[ 0 ] = true;
                dialogInterface.dismiss();
        }
    }
}
