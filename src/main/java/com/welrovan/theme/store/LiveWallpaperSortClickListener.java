/*
 * Opens the live-wallpaper sort dialog on click. It reads the saved live_wallpaper_sort value
 * (default 0) and builds a LiveWallpaperSortAdapter over ids 0 to 2 with labels from a
 * string-array resource. The adapter is placed in a ListView with no dividers, inside an AppCompat
 * light dialog. The shown dialog is then handed to a SortItemClickListener together with the same
 * ids.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

final class LiveWallpaperSortClickListener
    implements View.OnClickListener
{
    final LiveWallpaperActivity activity;

    LiveWallpaperSortClickListener(final LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View v) {
        final LiveWallpaperActivity activity;
        activity = this.activity;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog).setTitle(2131822340);
        // Ids match row positions, so the label array needs at least three entries.
        final int[] sortIds = { 0, 1, 2 };
        final String[] sortLabels = activity.getResources().getStringArray(2130903053);
        final int currentSort = activity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("live_wallpaper_sort", 0);
        final LiveWallpaperSortAdapter adapter = new LiveWallpaperSortAdapter(activity, sortIds, currentSort, sortLabels);
        final ListView listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // setView and show() run before the listener is built, so the listener receives the dialog
        // that is actually on screen.
        listView.setOnItemClickListener(new SortItemClickListener(activity, sortIds, builder.setView(listView).show()));
    }
}
