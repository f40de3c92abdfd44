/*
 * Handles a tap in the theme sort dialog. It maps the row position to its sort id and stores that
 * as theme_latest_sort in store_pref_file. If the current page is a ThemeLatestView it refreshes
 * that page, and then it dismisses the dialog.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import prefs.PreferenceStore;

final class ThemeSortItemClickListener
    implements AdapterView.OnItemClickListener
{
    final ThemeTabActivity activity;
    final int[] optionIds;
    final Dialog dialog;

    ThemeSortItemClickListener(final ThemeTabActivity activity,
            final int[] optionIds, final AlertDialog dialog) {
        this.activity = activity;
        this.optionIds = optionIds;
        this.dialog = dialog;
    }

    public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id) {
        // pos must be inside optionIds, which matches the adapter's row count.
        final int selectedSort = optionIds[pos];
        final ThemeTabActivity activity = this.activity;
        final PreferenceStore instance = PreferenceStore.getInstance(activity);
        instance.putInt(selectedSort, "store_pref_file", "theme_latest_sort");
        instance.apply();
        // The instanceof test also rules out null. Pages of any other type are not refreshed here.
        if (activity.currentView != null && activity.currentView instanceof ThemeLatestView) {
            activity.currentView.refresh();
        }
        this.dialog.dismiss();
    }
}
