/*
 * Shows live wallpapers in a two-column grid that ends in a full-width "more" cell opening another
 * screen. onStart reads and parses the wallpaper JSON on the IO dispatcher, then refills
 * wallpaperItems and refreshes the adapter on the main thread. The adapter, its span lookup and
 * its item decoration all read that same list, and the refill changes it only on the main thread.
 * All coroutines run in the view's own MainScope.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.welrovan.theme.R
import databinding.ThemeFeedViewBinding
import databinding.ThemeLatestViewItemBinding
import databinding.ThemeMoreItemBinding
import com.welrovan.theme.store.TabView
import com.tortadex.wallpaper.WallpaperItem
import storage.FavoriteStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import feed.LiveWallpaperLikeListener
import loader.LiveWallpaperLoader
import meta.LiveWallpaperMeta
import app.ui.action.NavigationClickListener
import org.json.JSONObject
import widget.RoundedImageTransform
import app.theme.WallpaperSettingClickListener
import settings.BadgeSettings

class LiveWallpaperFeedView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyle: Int = 0
) : TabView(context, attrs, defStyle), CoroutineScope by MainScope() {

  /**
   * Column count that the span lookup and the decoration use to pick full-width rows and top
   * spacing.
   */
  val spanCount = 2


  /**
   * Items shown in the grid, at most 20 after a load; its size is also the adapter position of the
   * "more" cell.
   */
  val wallpaperItems = ArrayList<WallpaperItem>()
  private val sections = ArrayList<LiveWallpaperMeta>()
  val adapter: FeedAdapter = FeedAdapter()

  lateinit var requestOptions: RequestOptions
  /**
   * Outer gutter width in pixels from grid_item_margin; half of it separates neighbouring cells.
   */
  var itemSpacing = 0
    private set

  private var binding: ThemeFeedViewBinding

  init {
    binding = DataBindingUtil.inflate(
      LayoutInflater.from(context), R.layout.theme_feed_view, this, true)

    itemSpacing = context.resources.getDimension(R.dimen.grid_item_margin).toInt()

    binding.recyclerView.adapter = adapter
    binding.recyclerView.layoutManager = adapter.layoutManager
    binding.recyclerView.addItemDecoration(adapter.itemDecoration)

    val defaultDrawable = RoundedImageTransform(context)
    requestOptions = RequestOptions().placeholder(defaultDrawable)
  }

  override fun onRestoreState(data: Bundle?) {
  }

  override fun onStart() {
    // loadWallpapers does the blocking read on IO and posts its own refill to the main thread.
    val loadOperation = async(Dispatchers.IO) { loadWallpapers(this@LiveWallpaperFeedView) }

    // The completion handler runs whether the load finished or failed and posts one more refresh
    // to the main thread.
    loadOperation.invokeOnCompletion {
      launch(Dispatchers.Main) { adapter.notifyDataSetChanged() }
    }
  }

  inner class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val moreViewType = 1
    val layoutManager = GridLayoutManager(context, 2)
    val itemDecoration: RecyclerView.ItemDecoration = FeedItemDecoration()

    init {
      // the trailing "more" item takes the whole row
      layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // With 20 items, position 20 is the "more" cell and spans both columns, while positions
          // 0 to 19 take one column each.
          return if (position == wallpaperItems.size) spanCount else 1
        }
      }
    }

    override fun getItemCount(): Int {
      // An empty list shows nothing, not even the "more" cell; otherwise one extra slot is added,
      // so 20 items give 21.
      return if (wallpaperItems.size == 0) 0 else wallpaperItems.size + 1
    }

    override fun getItemViewType(position: Int): Int {
      return if (position == wallpaperItems.size) moreViewType else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return if (viewType == 0) {
        val latestBinding: ThemeLatestViewItemBinding = DataBindingUtil
          .inflate(LayoutInflater.from(context), R.layout.theme_latest_view_item, parent, false)
        FeedItemViewHolder(latestBinding)
      } else {
        val moreBinding: ThemeMoreItemBinding = DataBindingUtil
          .inflate(LayoutInflater.from(context), R.layout.theme_more_item, parent, false)
        FeedItemViewHolder(moreBinding)
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      // Both view types are created as FeedItemViewHolder, so this cast holds; the binding class
      // is then picked from the same view type.
      val holders = holder as FeedItemViewHolder
      val viewType = getItemViewType(position)
      if (viewType == 0) {
        val card = holders.binding as ThemeLatestViewItemBinding

        val layoutParams = holders.itemView.layoutParams
        val item = wallpaperItems[position]
        val requestBuilder = Glide
          .with(context).asBitmap().centerCrop()
        requestBuilder.load(item.thumbnailUrl)
        requestBuilder.transition(BitmapTransitionOptions.withCrossFade())
        requestBuilder.apply(requestOptions)
          .into(card.cover)
        // The shown count adds one when the item is stored locally as a favorite, so 41 with a
        // favorite displays 42.
        var likeCount = item.likeCount
        if (FavoriteStorage.isFavorite(
            context,
            item.getId()
          )
        ) likeCount++
        card.title.text = item.name
        card.likeCount.text = "" + likeCount
        // The new badge hides only when hideOldBadges is set and the item is not new.
        card.newBadge.visibility = if (!BadgeSettings.hideOldBadges || item.isNew) View.VISIBLE else View.INVISIBLE
        card.likeIcon.visibility = View.VISIBLE
        card.actionArea.setOnClickListener(
          LiveWallpaperLikeListener(
            this@LiveWallpaperFeedView,
            item,
            card,
            this,
            position
          )
        )
        card.cover.setOnClickListener(
          WallpaperSettingClickListener(
            this@LiveWallpaperFeedView,
            item,
            1
          )
        )
      } else {
        val moreViewHolder = holders.binding as ThemeMoreItemBinding
        // The "more" cell only wires its button to a NavigationClickListener and binds no
        // wallpaper data.
        moreViewHolder.moreButton.setOnClickListener(
          NavigationClickListener(
            this@LiveWallpaperFeedView,
            4
          )
        )
      }
    }

    /**
     * Spaces cells so the outer edges get the full itemSpacing and inner edges get half each; the
     * "more" cell gets no offsets.
     */
    inner class FeedItemDecoration : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
      ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position != wallpaperItems.size) {
          val margin = itemSpacing / 2
          // Even positions form the left column. With itemSpacing 16, a left cell gets left 16 and
          // right 8, and a right cell gets left 8 and right 16, so the middle gap is also 16.
          // Cells in the first row, below spanCount, get no top offset, and every cell gets bottom
          // 8.
          val column = position % 2
          if (column == 0) {
            outRect[itemSpacing, if (position >= spanCount) margin else 0, margin] = margin
          } else {
            outRect[margin, if (position >= spanCount) margin else 0, itemSpacing] = margin
          }
        }
      }
    }
  }

  class FeedItemViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

  companion object {
    /**
     * Clears and refills the view's list in place on the main thread. A load or parse failure is printed and leaves
     * "all" empty, which starts a LiveWallpaperLoader run. At most 20 entries from o7.f_2.g are
     * kept: 35 parsed give 20, and 5 give 5.
     */
    fun loadWallpapers(view: LiveWallpaperFeedView) {
      val all = ArrayList<WallpaperItem>()
      try {
        val jsonContent = LiveWallpaperLoader.loadJson(view.context)
        val json = JSONObject(jsonContent)
        LiveWallpaperLoader.parse(json, all, view.sections)
      } catch (e: Exception) {
        e.printStackTrace()
      }
      if (all.isEmpty()) {
        LiveWallpaperLoader(view.context).execute()
      }
      val loaded = all.toList()
        .subList(0, Math.min(20, all.size))
      // The adapter reads wallpaperItems on the main thread during layout, so the swap is posted
      // there and not done on the IO thread.
      view.launch(Dispatchers.Main) {
        view.wallpaperItems.clear()
        view.wallpaperItems.addAll(loaded)
        view.adapter.notifyDataSetChanged()
      }
    }
  }
}
