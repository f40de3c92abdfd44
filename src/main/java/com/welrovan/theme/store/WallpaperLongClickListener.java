/*
 * Long-press handler for wallpaper grid cells. For a type 0 cell, it looks up the wallpaper entry
 * and shows a confirmation dialog. The dialog's positive button runs WallpaperDeleteListener on
 * that entry, and its negative button only dismisses it.
 */
package com.welrovan.theme.store;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class WallpaperLongClickListener implements View.OnLongClickListener {

    final MineWallpaperView.WallpaperAdapter owner;
    final int type;
    final int position;

    WallpaperLongClickListener(MineWallpaperView.WallpaperAdapter owner, int type, int position) {
        this.owner = owner;
        this.type = type;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (type == 0) {
            // Positions use the same two-cell offset as taps, so position 4 reads items.get(2).
            MineWallpaperView.WallpaperItem item = (MineWallpaperView.WallpaperItem) owner.outer.items.get(position - 2);
            new AlertDialog.Builder(owner.outer.activity, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    .setMessage(R.string.delete_wallpaper_alert)
                    .setPositiveButton(R.string.delete_wallpaper_ok, new WallpaperDeleteListener(this, item))
                    .setNegativeButton(R.string.delete_wallpaper_no, null)
                    .show();
        }
        // Every cell type returns true, consuming the long press, even the types for which nothing
        // happens.
        return true;
    }
}
