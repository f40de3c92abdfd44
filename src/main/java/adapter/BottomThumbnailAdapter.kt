/*
 * Binds each wallpaper of a list to a WallpaperPreviewItemView page that fills its RecyclerView
 * parent. A tap on a page is reported to the listener given through setListener.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bean.WallpaperBean
import com.welrovan.theme.store.view.WallpaperPreviewItemView

/** The wallpaper detail's background pages: each wallpaper's picture behind the previews. */
class BottomThumbnailAdapter(private val context: Context, private val beans: List<WallpaperBean>) :
    RecyclerView.Adapter<BottomThumbnailAdapter.PageHolder>() {

    interface Listener {
        fun onPreviewItemClick(item: WallpaperPreviewItemView)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = beans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        // The view is built in code with the adapter's context, not the parent's, and is sized to
        // fill the parent on both sides.
        val item = WallpaperPreviewItemView(context, null)
        item.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(item)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.item.bindWallpaper(position, beans[position])
        // The listener is read when the tap happens, so one set after binding still gets it; with
        // none set, taps do nothing.
        holder.item.setOnClickListener { listener?.onPreviewItemClick(holder.item) }
    }

    class PageHolder(val item: WallpaperPreviewItemView) : RecyclerView.ViewHolder(item)
}
