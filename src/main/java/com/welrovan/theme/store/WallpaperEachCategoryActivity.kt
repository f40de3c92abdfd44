/*
 * Lists one category's wallpapers in a two-column grid. The source is a copy of FavoriteManager's
 * loaded wallpapers, or, when that copy is empty, the wallpapers parsed from the saved wallpaper
 * JSON; with neither, the grid stays empty.
 */
package com.welrovan.theme.store

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.action.NavigationClickListener
import bean.WallpaperBean
import com.welrovan.theme.R
import databinding.WallpaperEachCategoryActivityBinding
import util.FavoriteManager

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
        // A wallpaper is kept when any of its category tags equals the category name, ignoring
        // case.
        wallpapers.addAll(all.filter { bean -> bean.categoryTags.any { it.equals(category, true) } })
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = WallpaperListAdapter(wallpapers)
    }
}
