/*
 * Routes a tap on a cell of the personal wallpaper grid according to the type it was built with.
 * Type 1 opens the gallery and type 2 opens the camera through static helpers on
 * MineWallpaperView. Any other type looks up a wallpaper entry, and only a "normal" entry launches
 * WallpaperSetActivity for the full-size image.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class MineWallpaperClickListener implements View.OnClickListener {

    final MineWallpaperView.WallpaperAdapter owner;
    final int type;
    final int position;

    MineWallpaperClickListener(MineWallpaperView.WallpaperAdapter owner, int type, int position) {
        this.owner = owner;
        this.type = type;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (type == 1) {
            MineWallpaperView.openGallery(owner.outer);
        } else if (type == 2) {
            MineWallpaperView.openCamera(owner.outer);
        } else {
            // Grid positions run two ahead of the items list, so a cell at position 5 reads
            // items.get(3).
            MineWallpaperView.WallpaperItem item = (MineWallpaperView.WallpaperItem) owner.outer.items.get(position - 2);
            if (item.type.equals("normal")) {
                Intent intent = new Intent(owner.outer.getContext(), WallpaperSetActivity.class);
                // The thumbnail path becomes the full image path: "thumb/" is dropped and ".png"
                // becomes ".jpg", so ".../thumb/a.png" turns into ".../a.jpg".
                String path = item.path.replace("thumb/", "");
                intent.setData(Uri.fromFile(new File(path.replace(".png", ".jpg"))));
                // Request code 1 is the code the hosting activity sees when WallpaperSetActivity
                // returns.
                owner.outer.activity.startActivityForResult(intent, 1);
            }
        }
    }
}
