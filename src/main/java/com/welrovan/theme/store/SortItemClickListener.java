/*
 * Applies the sort mode chosen in the live-wallpaper sort dialog. It saves the choice, re-sorts
 * the activity's list and then closes the dialog.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import prefs.PreferenceStore;

final class SortItemClickListener implements AdapterView.OnItemClickListener {
    final LiveWallpaperActivity activity;
    final int[] sortIndexes;
    final AlertDialog dialog;

    SortItemClickListener(LiveWallpaperActivity activity, int[] sortIndexes, AlertDialog dialog) {
        this.activity = activity;
        this.sortIndexes = sortIndexes;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row maps to a mode through sortIndexes. With {2, 0, 1}, row 0 gives mode 2.
        // A row past the array's end throws.
        int mode = sortIndexes[position];
        PreferenceStore store = PreferenceStore.getInstance(activity);
        // The mode is saved under the "live_wallpaper_sort" key in "store_pref_file", so the next
        // visit can start with the same sort.
        store.putInt(mode, "store_pref_file", "live_wallpaper_sort");
        store.apply();
        LiveWallpaperActivity.applySort(activity, activity.listView, mode);
        dialog.dismiss();
    }
}
