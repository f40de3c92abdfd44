/*
 * Pushes one download progress value onto two widgets at once: the progress button, with an empty
 * label and the value as a float, and the preview item's progress bar.
 */
package app.ui.action

import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.tortadex.views.DownloadProgressButton

class DownloadProgressRunnable(
    private val progressButton: DownloadProgressButton,
    private val progress: Int,
    private val item: WallpaperPreviewItemView
) : Runnable {
    override fun run() {
        val progressButton = progressButton
        val progress = progress
        val item = item
        progressButton.updateProgress("", progress.toFloat())
        item.binding.downloadProgress.progress = progress
    }
}
