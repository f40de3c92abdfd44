package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bean.WallpaperBean
import com.tortadex.views.DownloadProgressButton
import com.welrovan.theme.R
import com.welrovan.theme.store.view.WallpaperPreviewItemView

/**
 * The wallpaper detail's row of large previews. Its geometry (item width, spacing, the edges the
 * items scroll between) drives how the detail scales them and moves its pagers along.
 */
class WPHeaderPreviewAdapter(private val context: Context, private val beans: List<WallpaperBean>) :
    RecyclerView.Adapter<WPHeaderPreviewAdapter.ViewHolder>() {

    interface Listener {
        fun onDownloadClick(position: Int, imageView: DownloadProgressButton)

        fun onPreviewItemClick(item: WallpaperPreviewItemView)
    }

    private var listener: Listener? = null
    private val screenWidth = context.resources.displayMetrics.widthPixels

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun itemWidth(): Int = (screenWidth * 0.62f).toInt()

    fun itemHeight(): Int = itemWidth() * 16 / 9

    fun itemSpacing(): Int = context.resources.getDimensionPixelSize(R.dimen.dp_15)

    fun leadingPadding(): Int = context.resources.getDimensionPixelSize(R.dimen.dp_18)

    fun trailingEdge(): Int = screenWidth - leadingPadding()

    fun pivotY(): Int = itemHeight() / 2

    override fun getItemCount(): Int = beans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = WallpaperPreviewItemView(parent.context, null)
        item.layoutParams = RecyclerView.LayoutParams(itemWidth(), itemHeight())
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.previewItem?.let { item ->
            item.bindWallpaper(position, beans[position])
            item.setOnClickListener { listener?.onPreviewItemClick(item) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val previewItem: WallpaperPreviewItemView? = view as? WallpaperPreviewItemView

        /** The full image has started to come: the loading circle gives way to the progress. */
        fun stopLoading() {
            previewItem?.binding?.loadingView?.visibility = View.GONE
        }
    }
}
