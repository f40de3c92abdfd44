/*
 * Handles two dialogs by type code. Type 0 opens the system overlay-permission screen for this
 * package with request code 2112 and closes the dialog. Any other type reads a backup name from an
 * EditText in the dialog, backs up data under that name, and closes the dialog unless the name was
 * empty.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.util.FileUtil;

public final class PermissionOrBackupListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final Activity activity;

    public PermissionOrBackupListener( Activity activity , int type )
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface , int i )
    {
        switch ( type )
        {
            case 0 :
                Activity activity = this.activity;
                CheckBoxPreference checkBoxPreference2 = LauncherSetting.mMissedCallCount;
                try
                {
                    activity.startActivityForResult( new Intent( "android.settings.action.MANAGE_OVERLAY_PERMISSION" , Uri.parse( "package:" + activity.getPackageName() ) ) , 2112 );
                }
                catch ( Exception e )
                {
                    // If the settings screen cannot be launched a long toast appears instead.
                    Toast.makeText( activity , 2131821133 , 1 ).show();
                }
                dialogInterface.dismiss();
                return;
            default :
                Activity activity2 = this.activity;
                CheckBoxPreference checkBoxPreference = LauncherSetting.mMissedCallCount;
                // The dialog must be a Dialog, or this cast throws; the name field is then looked
                // up in its window's view tree.
                View decorView = ( ( Dialog ) dialogInterface ).getWindow().getDecorView();
                if ( decorView != null )
                {
                    EditText editText = ( EditText ) decorView.findViewById( 2131296476 );
                    // Concatenating with an empty string turns the Editable into a String before
                    // the emptiness check.
                    if ( TextUtils.isEmpty( "" + editText.getText() ) )
                    {
                        // An empty backup name keeps the dialog open
                        Toast.makeText( activity2 , activity2.getString( 2131821825 ) , 0 ).show();
                        return;
                    } else {
                        try
                        {
                            BackupUtil.backupData( activity2 , "" + editText.getText() );
                        }
                        catch ( final Exception e )
                        {
                            // On a failed backup a short error toast is shown and the folder at
                            // the base backup path plus the entered name is deleted.
                            Toast.makeText( activity2 , activity2.getString( 2131821824 ) , 0 ).show();
                            BackupUtil.deleteDirectory( FileUtil.getBaseBackupPath() + "/" + editText.getText() );
                        }
                    }
                }
                // Reached after any backup attempt, successful or not, and also when the decor
                // view is null.
                dialogInterface.dismiss();
                return;
        }
    }
}
