/*
 * Dispatches a dialog click by type code: type 0 forwards to Launcher.onLauncherDialogClick, and
 * any other type treats the target as an IconListPreference, runs its onClick and then closes the
 * dialog.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

public final class IconListDialogListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final Object target;

    public IconListDialogListener( Object obj , int i )
    {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( type )
        {
            case 0 :
                Launcher.onLauncherDialogClick( ( Launcher ) target , dialogInterface );
                return;
            default :
                IconListPreference iconListPreference = ( IconListPreference ) target;
                int state = IconListPreference.DEFAULT_STATE;
                // The preference receives a null dialog and a button index of -1, not the values
                // this click arrived with.
                iconListPreference.onClick( null , -1 );
                dialogInterface.dismiss();
        }
    }
}
