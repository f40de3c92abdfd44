/*
 * Applies a folder grid choice from a list dialog: it sets the profile's folder rows and columns,
 * saves both to PreferenceStore, updates the summary text and closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;

import prefs.PreferenceStore;

final class FolderGridSizeClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final LauncherSetting outer;

    FolderGridSizeClickListener(LauncherSetting outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The chosen item maps to the folder's row count
        if (which == 1) {
            which = 4;
        } else if (which == 2) {
            which = 5;
        } else {
            // Item 0, or any index other than 1 and 2, gives 3 rows.
            which = 3;
        }

        outer.mProfile.folderNumRows = which;
        // Columns are fixed at 3, so choosing item 1 stores 4 rows and shows the summary 4 x 3.
        outer.mProfile.folderNumColumns = 3;
        Activity target = activity;
        PreferenceStore.getInstance(target).putInt(which, PreferenceStore.getPrefsName(target), "pref_max_folder_grid_row_size");
        target = activity;
        PreferenceStore.getInstance(target).putInt(3, PreferenceStore.getPrefsName(target), "pref_max_folder_grid_column_size");
        outer.pref_max_folder_grid_size.setSummary((new StringBuilder()).append(outer.mProfile.folderNumRows).append(" x ").append(outer.mProfile.folderNumColumns).toString());
        dialog.dismiss();
    }
}
