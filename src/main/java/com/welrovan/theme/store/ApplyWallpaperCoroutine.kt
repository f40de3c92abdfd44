/*
 * Decodes an image file and sets it as the device wallpaper, sized to the dimensions
 * WallpaperUtils suggests for the screen. applyWallpaper goes ahead only when the activity's
 * fileRoot and the image file both exist and the decode succeeds. It then crops to the suggested
 * point, applies the bitmap and saves both dimension records. Any failed check ends the call
 * quietly.
 */
package com.welrovan.theme.store

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.WindowManager
import com.welrovan.theme.store.util.WallpaperUtils
import java.io.File

class ApplyWallpaperCoroutine(
    private val activity: ThemePreviewActivity,
    private val imagePath: String?,
) {

    suspend fun applyWallpaper() {
        if (activity.fileRoot.exists()) {
            val file = File(imagePath)
            if (file.exists()) {
                // A null bitmap means the file could not be decoded or memory ran out, and the
                // wallpaper is left unchanged.
                val bitmap = decodeBitmap(imagePath)
                if (bitmap != null) {
                    val resources: Resources = activity.resources
                    val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val point = WallpaperUtils.getWallpaperSuggest(resources, wm)
                    // Cropping before setting makes the applied bitmap match the suggested point
                    // that is also saved below.
                    val resizeBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, point, null)
                    WallpaperUtils.realSetWallpaper(activity, resizeBitmap, point)
                    WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, file.path, point)
                    WallpaperUtils.saveSuggestWallpaperDimension(activity)
                }
            }
        }
    }

    /**
     * Returns null on OutOfMemoryError or any Exception, as well as when BitmapFactory itself
     * returns null for an undecodable file.
     */
    private fun decodeBitmap(imagePath: String?): Bitmap? {
        return try {
            BitmapFactory.decodeFile(imagePath)
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: Exception) {
            null
        }
    }
}
