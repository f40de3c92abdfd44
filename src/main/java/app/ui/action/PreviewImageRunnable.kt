/*
 * Shows a loaded preview bitmap in the item's image view and hides its downloaded badge; a null
 * bitmap still clears the badge.
 */
package app.ui.action

import android.graphics.Bitmap
import android.view.View
import com.welrovan.theme.store.view.WallpaperPreviewItemView

class PreviewImageRunnable(
    private val item: WallpaperPreviewItemView,
    private val bitmap: Bitmap?
) : Runnable {
    override fun run() {
        val item = item
        val previewBitmap = bitmap
        item.binding.previewImage.setImageBitmap(previewBitmap)
        item.binding.downloadedBadge.visibility = View.GONE
    }
}
