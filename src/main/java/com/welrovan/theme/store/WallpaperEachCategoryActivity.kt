package com.welrovan.theme.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.action.NavigationClickListener
import bean.WallpaperBean
import com.welrovan.theme.R
import databinding.WallpaperEachCategoryActivityBinding
import databinding.WallpaperFeedItemViewBinding
import image.loader.ImageLoader
import util.FavoriteManager
import widget.RoundedImageTransform

/** A wallpaper category (extra "wallpaper_data", its name): the store's wallpapers tagged with it. */
class WallpaperEachCategoryActivity : AppCompatActivity() {
    lateinit var binding: WallpaperEachCategoryActivityBinding
    val wallpapers = ArrayList<WallpaperBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.wallpaper_each_category_activity)
        val category = intent.getStringExtra("wallpaper_data") ?: ""
        binding.title.text = category
        binding.backButton.setOnClickListener(NavigationClickListener(this, 1))
        var all: List<WallpaperBean> = ArrayList(FavoriteManager.sWallpaperBeans)
        if (all.isEmpty()) {
            all = FavoriteManager.loadWallpaperJson()?.let { FavoriteManager.parseWallpapers(it) } ?: all
        }
        wallpapers.addAll(all.filter { bean -> bean.categoryTags.any { it.equals(category, true) } })
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = CategoryAdapter()
    }

    class ItemHolder(val binding: WallpaperFeedItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    inner class CategoryAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount() = wallpapers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.wallpaper_feed_item_view, parent, false))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val bean = wallpapers[position]
            val item = holder.binding
            item.likeCount.text = bean.likeCount.toString()
            item.tagView.visibility = if (bean.showTag) View.VISIBLE else View.GONE
            item.primeBadge.visibility = if (bean.isPrime) View.VISIBLE else View.GONE
            ImageLoader.getPicasso(this@WallpaperEachCategoryActivity).load(bean.WallpaperThumbUri)
                .transform(RoundedImageTransform(item.thumbnail)).into(item.thumbnail, null)
            bean.isFavorite = FavoriteManager.isFavorite(this@WallpaperEachCategoryActivity, bean.wallpaperId)
            item.likeButton.setImageResource(if (bean.isFavorite) R.drawable.like_item else R.drawable.like)
            item.thumbnail.setOnClickListener { WallpaperDetailPagerActivity.DetailLauncher.start(this@WallpaperEachCategoryActivity, bean) }
        }
    }
}
