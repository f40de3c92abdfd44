/*
 * Handles a button click on the desktop search dialog, choosing its action by the type code given
 * at construction: type 0 hands the click to the launcher, and any other type logs a cancel event
 * and closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import analytics.EventLogger;

public final class DesktopSearchCancelListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Launcher launcher;

    public DesktopSearchCancelListener( int i , Launcher launcher )
    {
        this.type = i;
        this.launcher = launcher;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( this.type )
        {
            // Type 0 passes the dialog and the clicked button index on unchanged.
            case 0 :
                Launcher.onDesktopSearchDialogClick( this.launcher , dialogInterface , i );
                return;
            default:
                Launcher launcher2 = this.launcher;
                BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
                EventLogger.logEvent( launcher2.getApplicationContext() , "click_desktop_search_cancel");
                dialogInterface.dismiss();
                return;
        }
    }
}
