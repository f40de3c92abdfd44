/*
 * Refreshes the owning fragment's wallpaper feed when the online-wallpaper broadcast arrives.
 */
package com.welrovan.theme.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

class WallpaperOnlineReceiver(private val owner: WallpaperListFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            // firstStart is raised during the update and lowered afterwards, so the fragment's
            // next onStart skips its one-time update.
            owner.firstStart = true
            owner.wallpaperFeedView.update()
            owner.firstStart = false
        }
    }
}
