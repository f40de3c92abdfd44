/*
 * Shows wallpaper thumbnails in a three-column grid and returns the tapped wallpaper to whoever
 * started the hosting activity. updateItems replaces the items list that the inner adapter reads
 * by position. Each bind loads the thumbnail with Glide and sets a click listener that reads the
 * cell's item at tap time.
 */
package com.welrovan.toolboxlib.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.welrovan.toolboxlib.R
import com.welrovan.toolboxlib.databinding.ToolboxWallpaperItemBinding
import com.welrovan.toolboxlib.databinding.ToolboxWallpaperLayoutBinding

import java.io.Serializable

/**
 * The suggested wallpapers under the toolbox's grids, three to a row. A tap finishes the toolbox
 * with RESULT_OK and the item under "wallpaper_item".
 */
class ToolboxWallpaperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ToolboxWidgetView(context, attrs, defStyleAttr) {

    /**
     * The adapter reads this list directly; outside changes show only once the adapter is
     * notified, as updateItems does.
     */
    val items = arrayListOf<WallpaperItem>()

    private val adapter = WallpaperAdapter()

    init {
        val binding = DataBindingUtil.inflate<ToolboxWallpaperLayoutBinding>(
            LayoutInflater.from(context), R.layout.toolbox_wallpaper_layout, this, true
        )
        binding.wallpaperList.layoutManager = GridLayoutManager(context, 3)
        binding.wallpaperList.adapter = adapter
    }

    fun updateItems(newItems: ArrayList<WallpaperItem>) {
        items.clear()
        items.addAll(newItems)
        // A full refresh: every cell is rebound and its thumbnail loaded again.
        adapter.notifyDataSetChanged()
    }

    inner class WallpaperAdapter : RecyclerView.Adapter<WallpaperEntry>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperEntry {
            val binding = DataBindingUtil.inflate<ToolboxWallpaperItemBinding>(
                LayoutInflater.from(context), R.layout.toolbox_wallpaper_item, parent, false
            )
            return WallpaperEntry(binding)
        }

        override fun onBindViewHolder(holder: WallpaperEntry, position: Int) {
            holder.item = items[position]
            // holder.item was set on the line above, so the non-null assertion holds here.
            Glide.with(context).load(holder.item!!.thumbUrl).into(WallpaperItemTarget(holder.binding, holder.binding.preview))
            holder.itemView.setOnClickListener {
                // The view must sit in an Activity context; any other context makes this cast
                // throw ClassCastException.
                val activity = context as Activity
                // The item is read from the holder when the tap happens, so a recycled cell
                // reports the wallpaper it was last bound to. WallpaperItem is Serializable, which
                // lets it travel as an extra.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("wallpaper_item", holder.getItem()))
                activity.finish()
            }
        }
    }

    /** The cell of one wallpaper; getItem() is the item it shows. */
    class WallpaperEntry(val binding: ToolboxWallpaperItemBinding) : RecyclerView.ViewHolder(binding.root) {
        @JvmField
        var item: WallpaperItem? = null

        fun getItem(): WallpaperItem? = item
    }

    /** thumbUrl is shown in the cell; url is the full wallpaper. */
    class WallpaperItem(val thumbUrl: String, val url: String) : Serializable
}
