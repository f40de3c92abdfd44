/*
 * Shows one wallpaper preview with a download progress bar. If the saved full image file exists,
 * that image is shown; otherwise Glide loads a rounded thumbnail. bindWallpaper picks the source
 * and sets isDownloaded, and markDownloaded can set the flag later without redrawing.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import bean.WallpaperBean
import com.bumptech.glide.Glide
import com.welrovan.theme.R
import databinding.LayoutWpPreviewItemBinding
import util.DensityUtils
import util.FavoriteManager
import java.io.File
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class WallpaperPreviewItemView : FrameLayout {

    lateinit var binding: LayoutWpPreviewItemBinding

    var wallpaper: WallpaperBean? = null
        get() = field
        private set

    var position: Int? = null
        get() = field
        private set

    var isDownloaded: Boolean = false
        private set

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_wp_preview_item, this, true)
        // The bar's range is 0 to 100, and it starts empty.
        binding.progressBar.max = 100
        binding.progressBar.progress = 0
        binding.progressBar.setProgressText(binding.progressText)
    }

    fun markDownloaded() {
        isDownloaded = true
    }

    /**
     * position is always stored. The image reloads only for a non-null wallpaper that is not equal
     * to the current one; null keeps the old image and flag.
     */
    fun bindWallpaper(position: Int, wallpaper: WallpaperBean?) {
        this.position = position
        if (wallpaper != null && this.wallpaper != wallpaper) {
            this.wallpaper = wallpaper

            val fgFolder: File = File(FavoriteManager.wallpaperDir)
            if (!fgFolder.exists()) {
                // mkdir creates only the last folder, so this depends on the parent directory
                // already existing.
                fgFolder.mkdir()
            }
            // A saved file is named after the wallpaper's name plus .jpg. If it exists, it is
            // decoded in full on the calling thread.
            val wallpaperFile: File = File(fgFolder, wallpaper.name + ".jpg")
            if (wallpaperFile.exists()) {
                isDownloaded = true
                val bitmap = BitmapFactory.decodeFile(wallpaperFile.path)
                binding.previewImage.setImageBitmap(bitmap)
            } else {
                isDownloaded = false
                Glide.with(binding.previewImage).load(wallpaper.WallpaperThumbUri)
                    .transform(RoundedCorners(DensityUtils.dip2px(getContext(), 8f)))
                    .into(binding.previewImage)
            }
        }
    }
}
