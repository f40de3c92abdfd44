/*
 * Handles a dialog click by type code: type 0 stops a UserFonts scan and closes the dialog, and
 * any other type hands the dialog to DockGesturesInfo.clearAndDismissDialog.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

import com.welrovan.os14.launcher.data.UserFonts;

public final class UserFontsDialogListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Object target;

    public UserFontsDialogListener( Object obj , int i )
    {
        this.type = i;
        // target must be a UserFonts for type 0 and a DockGesturesInfo otherwise, or the cast
        // throws.
        this.target = obj;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( this.type )
        {
            case 0 :
                ( ( UserFonts ) this.target ).StopScaning();
                dialogInterface.dismiss();
                return;
            default :
                DockGesturesInfo.clearAndDismissDialog( ( DockGesturesInfo ) this.target , dialogInterface );
        }
    }
}
