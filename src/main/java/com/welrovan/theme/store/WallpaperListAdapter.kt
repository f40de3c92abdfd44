/*
 * Binds each wallpaper to a feed item: tag and Prime badge visibility, a rounded Picasso
 * thumbnail, the like count and heart. A tap on the heart toggles the favourite and rebinds the
 * row; a tap on the picture opens the detail.
 */
package com.welrovan.theme.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bean.WallpaperBean
import com.welrovan.theme.R
import databinding.WallpaperFeedItemViewBinding
import image.loader.ImageLoader
import util.FavoriteManager
import widget.RoundedImageTransform

/** A grid of store wallpapers: picture, "new" tag, Prime badge and likes; a tap opens the detail. */
class WallpaperListAdapter(val wallpapers: List<WallpaperBean>) : RecyclerView.Adapter<WallpaperListAdapter.ItemHolder>() {
    class ItemHolder(val binding: WallpaperFeedItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = wallpapers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.wallpaper_feed_item_view, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val bean = wallpapers[position]
        val item = holder.binding
        val context = item.root.context
        item.tagView.visibility = if (bean.showTag) View.VISIBLE else View.GONE
        item.primeBadge.visibility = if (bean.isPrime) View.VISIBLE else View.GONE
        ImageLoader.getPicasso(context).load(bean.WallpaperThumbUri)
            .transform(RoundedImageTransform(item.thumbnail)).into(item.thumbnail, null)
        // Re-read from FavoriteManager on every bind, overwriting the bean, so that store decides
        // what the heart shows; a server count of 12 on a favourite shows 13.
        bean.isFavorite = FavoriteManager.isFavorite(context, bean.wallpaperId)
        // The server's count, and one more for this user's own like.
        item.likeCount.text = (bean.likeCount + if (bean.isFavorite) 1 else 0).toString()
        item.likeButton.setImageResource(if (bean.isFavorite) R.drawable.like_item else R.drawable.like)
        item.likeButton.setOnClickListener {
            // The new state is stored through setFavorite before notifyItemChanged, because the
            // rebind reads it back from there; position is the one captured at bind time.
            bean.isFavorite = !bean.isFavorite
            if (bean.isFavorite) FavoriteManager.addFavorite(context, bean) else FavoriteManager.removeFavorite(context, bean)
            FavoriteManager.setFavorite(context, bean.wallpaperId, bean.isFavorite)
            notifyItemChanged(position)
        }
        item.thumbnail.setOnClickListener { WallpaperDetailPagerActivity.DetailLauncher.start(context, bean) }
    }
}
