/*
 * Copies one progress value into the preview item's download progress bar.
 */
package app.ui.action

import com.welrovan.theme.store.view.WallpaperPreviewItemView

class PreviewProgressRunnable(
    private val progress: Int,
    private val item: WallpaperPreviewItemView
) : Runnable {
    override fun run() {
        val progress = progress
        val item = item
        item.binding.downloadProgress.progress = progress
    }
}
