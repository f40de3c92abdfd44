/*
 * Opens the theme sort dialog on click. It picks a dialog theme from the activity's theme
 * attributes. It builds a ThemeSortAdapter over ids 0 to 3, with the saved theme_latest_sort value
 * (default 0) checked, and puts it in a ListView with no dividers inside a Material alert dialog.
 * The dialog's background corners are rounded, and the dialog is shown with a
 * ThemeSortItemClickListener attached. Unlike the live-wallpaper dialog, it uses its own
 * preference key and offers four options.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;

final class ThemeSortDialogListener
    implements View.OnClickListener
{
    final ThemeTabActivity activity;

    ThemeSortDialogListener(final ThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View v) {
        final ThemeTabActivity activity;
        activity = this.activity;
        final TypedArray attributes = activity.getTheme().obtainStyledAttributes(com.welrovan.theme.R.styleable.PreviewAttrs);
        int dialogTheme;
        try {
            // Index 1 of PreviewAttrs gives the dialog style. A missing or non-positive value, or
            // any exception while reading it, falls back to the Material DayNight alert dialog
            // theme.
            dialogTheme = attributes.getInt(1, -1);
            if (dialogTheme <= 0) {
                dialogTheme = R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
            }
        }
        catch (Exception ex) {
            dialogTheme = R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
        }
        finally {
            // Recycling in finally returns the TypedArray on every path, including the fallback.
            attributes.recycle();
        }
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, dialogTheme).setTitle(2131822340);
        // There are four ids, so the label array needs at least four entries.
        final int[] sortIds = {0, 1, 2, 3};
        final String[] sortLabels = activity.getResources().getStringArray(2130903112);
        final int currentSort = activity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("theme_latest_sort", 0);
        final ThemeSortAdapter adapter = new ThemeSortAdapter(activity, sortIds, currentSort, sortLabels);
        final ListView listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        builder.setView(listView);
        // The background is read after setView. Only a MaterialShapeDrawable gets the corner size
        // from the dimension resource, and any other drawable keeps its shape.
        final Drawable background = builder.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable)background).setCornerSize(activity.getResources().getDimension(2131165345));
        }
        // The dialog returned by show() is the one passed to the listener, so a row tap acts on
        // the open dialog.
        listView.setOnItemClickListener(new ThemeSortItemClickListener(activity, sortIds, builder.show()));
    }
}
