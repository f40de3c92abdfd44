/*
 * Positive-button handler of the delete-wallpaper dialog. It deletes the wallpaper under the .jpg,
 * .png and .jpeg names plus its .png thumbnail. It then re-lists the wallpaper folder, rebuilds
 * the view's items from that listing and notifies the adapter.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;

public final class WallpaperDeleteListener implements DialogInterface.OnClickListener {

    public final WallpaperLongClickListener owner;
    public final MineWallpaperView.WallpaperItem wallpaper;

    public WallpaperDeleteListener(WallpaperLongClickListener owner, MineWallpaperView.WallpaperItem wallpaper) {
        this.owner = owner;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The base name comes from the file name with ".png" removed, so "/x/thumb/sky.png" gives
        // "sky".
        String name = new java.io.File(wallpaper.path).getName().replace(".png", "");
        files.FileUtils.deleteFile(name + ".jpg");
        files.FileUtils.deleteFile(name + ".png");
        files.FileUtils.deleteFile(name + ".jpeg");
        files.FileUtils.deleteThumbnail(name + ".png");
        // The order matters: re-list the folder, rebuild the items from that list, then notify, so
        // the grid binds against the new items. owner.owner.outer leads from the long-click
        // listener to the adapter and then to the view.
        owner.owner.outer.wallpaperPaths = files.FileUtils.listWallpapers();
        MineWallpaperView view = owner.owner.outer;
        view.items = MineWallpaperView.buildItems(view, view.wallpaperPaths);
        owner.owner.outer.adapter.notifyDataSetChanged();
    }
}
