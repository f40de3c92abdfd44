package app.ui.action

import adapter.WPHeaderPreviewAdapter
import android.graphics.Bitmap
import android.view.View
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.tortadex.views.DownloadProgressButton

/**
 * Applies a finished preview: it sets the image, hides the holder's downloaded badge and puts the
 * button in its finished state.
 */
class PreviewBitmapRunnable(
    private val item: WallpaperPreviewItemView,
    private val bitmap: Bitmap?,
    private val viewHolder: WPHeaderPreviewAdapter.ViewHolder,
    private val progressButton: DownloadProgressButton
) : Runnable {
    override fun run() {
        item.binding.previewImage.setImageBitmap(bitmap)
        val view = viewHolder.previewItem
        // getPreviewItem may return null, and then only the badge step is skipped.
        val badge = view?.binding?.downloadedBadge
        badge?.visibility = View.GONE
        progressButton.setState(DownloadProgressButton.STATE_FINISH)
    }
}
