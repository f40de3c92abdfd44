/*
 * Sends the "open_wallpaper3d" broadcast when clicked. setPackage limits delivery to receivers
 * inside this app's own package.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

final class Open3dWallpaperClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    Open3dWallpaperClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("open_wallpaper3d");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
