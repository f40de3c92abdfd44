package com.welrovan.theme.store

import android.graphics.Bitmap
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import java.io.IOException

/** Keeps a downloaded wallpaper in the wallpaper folder, under its name, so it shows as downloaded. */
class SavePreviewBitmapJob(private val bitmap: Bitmap, private val view: WallpaperPreviewItemView) : Runnable {
    override fun run() {
        val wallpaper = view.wallpaper ?: return
        try {
            WallpaperSetActivity.saveWallpaperImage(bitmap, wallpaper.name)
            view.markDownloaded()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
