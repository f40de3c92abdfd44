/*
 * Shows the user's saved wallpapers as a two-column grid with a full-width "more" footer after the
 * last wallpaper. onCreate and update run loadWallpapers on the IO dispatcher. It picks and
 * shuffles part of the saved list, swaps the result into wallpaperDataBeans on the main thread,
 * and refreshes the adapter. The adapter, the grid decoration and the span lookup all treat the
 * position equal to wallpaperDataBeans.size as the footer. Coroutines run in a MainScope that the
 * view holds and returns as its coroutineContext.
 */
package com.welrovan.theme.store.view

import actions.ViewClickListener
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
import bean.WallpaperBean
import com.welrovan.theme.R
import databinding.ThemeFeedViewBinding
import databinding.ThemeMoreItemBinding
import databinding.WallpaperFeedItemViewBinding
import com.welrovan.theme.store.TabView
import util.FavoriteManager
import image.loader.ImageLoader
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import feed.WallpaperDetailClickListener
import feed.WallpaperLikeClickListener
import widget.RoundedImageTransform

class WallpaperFeedView : TabView, CoroutineScope {

    companion object {
        const val ITEM_TYPE_WALLPAPER = 0

        // Keeps the six most liked wallpapers plus a share of the others, capped near 20, in random order
        @JvmStatic
        fun loadWallpapers(view: WallpaperFeedView) {
            view.context
            // A null result leaves temp empty, so the swap below clears the grid and getItemCount
            // drops to 0.
            val favString = FavoriteManager.loadWallpaperJson()
            val temp = ArrayList<WallpaperBean>()
            if (favString != null) {
                val favList = FavoriteManager.parseWallpapers(favString)
                val likes = ArrayList<WallpaperBean>()
                val popularSubset = ArrayList<WallpaperBean>()
                val lessPopular = ArrayList<WallpaperBean>()

                // likes never holds more than six items. When a seventh arrives, likes is sorted
                // by descending likeCount and its lowest item is evicted. The first six evicted
                // items go to popularSubset and later ones go to lessPopular. Both lists keep
                // eviction order and are not sorted.
                for (w in favList) {
                    likes.add(w)
                    if (likes.size > 6) {
                        likes.sortWith(Comparator(WallpaperLikeComparator))
                        val lastPopular = likes.removeAt(likes.size - 1)
                        if (popularSubset.size < 6) {
                            popularSubset.add(lastPopular)
                        } else {
                            lessPopular.add(lastPopular)
                        }
                    }
                }

                temp.addAll(likes)
                temp.addAll(popularSubset)
                // Example: 30 saved items leave 6 + 6 in temp, then min(max(1, 8), 18) = 8 more
                // are added, 20 in all. With 10 saved items lessPopular is empty, the bound is 0,
                // and all 10 are kept.
                temp.addAll(lessPopular.subList(0, Math.min(Math.max(1, 20 - temp.size), lessPopular.size)))

                // Shuffling discards the like ordering, so the grid order changes on every load.
                Collections.shuffle(temp)
            }

            // Contents are swapped under the same lock that getItemCount takes, so a count is
            // never read halfway through clear and addAll.
            // The swap and the refresh both run on the main thread, where the grid reads the list.
            view.launch(Dispatchers.Main) {
                synchronized(view.wallpaperDataBeans) {
                    view.wallpaperDataBeans.clear()
                    view.wallpaperDataBeans.addAll(temp)
                }
                view.adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * launch and async in this class run in this scope, because coroutineContext returns its
     * context.
     */
    private val scope = MainScope()

    lateinit var binding: ThemeFeedViewBinding

    /**
     * Only loadWallpapers changes this list, and it does so in place on the main thread. The
     * adapter reads it by index, and its size marks the footer position.
     */
    val wallpaperDataBeans = ArrayList<WallpaperBean>()

    val adapter = WallpaperFeedAdapter()
    /**
     * The decoration and the span lookup read this value. The layout manager is built with its own
     * literal 2, so the two numbers must agree.
     */
    val spanCount = 2
    /**
     * The gap in pixels from feed_item_margin. Outer edges get the full value, and each side of
     * the gap between columns gets half.
     */
    val spacing: Int

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        spacing = context.resources.getDimension(R.dimen.feed_item_margin).toInt()
        // The adapter already exists at this point, because property initializers run before this
        // constructor body.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.theme_feed_view, this, true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = adapter.layoutManager
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The swap inside loadWallpapers is launched in the view's own scope, not as a child, so
        // this coroutine completes as soon as the swap is queued. The completion handler runs
        // whether loading returned or threw, so a refresh is always added.
        async(Dispatchers.IO) { loadWallpapers(this@WallpaperFeedView) }
            .invokeOnCompletion {
                // Refresh the list on the main thread once loading has finished
                launch(Dispatchers.Main) { adapter.notifyDataSetChanged() }
            }
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun update() {
        // Repeats the same reload as onCreate.
        async(Dispatchers.IO) { loadWallpapers(this@WallpaperFeedView) }
            .invokeOnCompletion {
                // Refresh the list on the main thread once loading has finished
                launch(Dispatchers.Main) { adapter.notifyDataSetChanged() }
            }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Both cell kinds use this holder. The concrete type of the binding depends on the view type
     * the holder was created for.
     */
    class FeedViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    class GridItemDecoration(
        private val feedView: WallpaperFeedView,
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // The footer sits at the position equal to the list size. It gets no offsets, so it
            // spans edge to edge.
            val pos = parent.getChildAdapterPosition(view)
            if (pos != feedView.wallpaperDataBeans.size) {
                val space: Int = feedView.spacing / 2
                // Even positions are the left column because every wallpaper takes one of the two
                // spans. Example with spacing 16: pos 0 gets (16, 0, 8, 8) and pos 3 gets (8, 8,
                // 16, 8). Positions below spanCount get no top offset.
                if (pos % 2 == 0) {
                    outRect.set(
                        feedView.spacing,
                        if (pos >= feedView.spanCount) space else 0,
                        space,
                        space
                    )
                } else {
                    outRect.set(
                        space,
                        if (pos >= feedView.spanCount) space else 0,
                        feedView.spacing,
                        space
                    )
                }
            }
        }
    }

    class FooterSpanSizeLookup(
        private val feedView: WallpaperFeedView,
    ) : GridLayoutManager.SpanSizeLookup() {

        // The trailing "more" item takes the whole row
        override fun getSpanSize(position: Int): Int {
            return if (position == feedView.wallpaperDataBeans.size) feedView.spanCount else 1
        }
    }

    inner class WallpaperFeedAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val itemDecoration: RecyclerView.ItemDecoration
        private val itemViewType: Int
        val layoutManager: GridLayoutManager

        init {
            layoutManager = GridLayoutManager(context, 2)
            itemDecoration = GridItemDecoration(this@WallpaperFeedView)
            // This is the footer view type. Wallpaper items use ITEM_TYPE_WALLPAPER.
            itemViewType = 1
            // The decoration and the lookup keep the outer view and read its list on each call, so
            // they follow later swaps.
            layoutManager.spanSizeLookup = FooterSpanSizeLookup(this@WallpaperFeedView)
        }

        override fun getItemCount(): Int {
            return synchronized(wallpaperDataBeans) {
                // An empty list shows nothing rather than a lone footer. Otherwise the footer is
                // one extra position after the last wallpaper: 20 wallpapers give 21 items, with
                // the footer at 20.
                if (wallpaperDataBeans.size == 0) 0 else wallpaperDataBeans.size + 1
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == wallpaperDataBeans.size) {
                itemViewType
            } else ITEM_TYPE_WALLPAPER
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever builds FeedViewHolder.
            val fHolder = holder as FeedViewHolder
            var listener: ViewClickListener
            if (fHolder.itemViewType == ITEM_TYPE_WALLPAPER) {
                if (context != null) {
                    // position is below the list size here, since the footer alone sits at the
                    // size.
                    val bean = wallpaperDataBeans[position]
                    val itemBinding = fHolder.binding as WallpaperFeedItemViewBinding

                    // Set like count and tag visibility
                    itemBinding.likeCount.text = bean.likeCount.toString()
                    itemBinding.tagView.visibility = if (bean.showTag) View.VISIBLE else View.GONE

                    // Load image
                    if (bean.WallpaperThumbUri.isNotEmpty()) {
                        // Picasso draws the thumbnail with rounded corners and reports the end of
                        // the load to WallpaperFeedCallback.
                        ImageLoader.getPicasso(context).load(bean.WallpaperThumbUri)
                            .transform(RoundedImageTransform(itemBinding.thumbnail))
                            .into(itemBinding.thumbnail, WallpaperFeedCallback(this@WallpaperFeedView, itemBinding, bean))
                    }

                    // Click listeners
                    itemBinding.thumbnail.setOnClickListener(WallpaperDetailClickListener(this@WallpaperFeedView, bean))
                    // Favorite state is read again on every bind and written onto the bean, so the
                    // icon reflects changes made elsewhere. The like listener receives the same
                    // bean and binding.
                    bean.isFavorite = FavoriteManager.isFavorite(context, bean.wallpaperId)
                    itemBinding.likeButton.setImageResource(if (bean.isFavorite) R.drawable.like_item else R.drawable.like)
                    itemBinding.likeButton.setOnClickListener(WallpaperLikeClickListener(bean, itemBinding, this@WallpaperFeedView))
                }

            } else {
                var moreView = (fHolder.binding as ThemeMoreItemBinding).moreButton
                // The listener is given the footer's view type, which is 1.
                listener = ViewClickListener(this@WallpaperFeedView, itemViewType)
                moreView.setOnClickListener(listener)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            var itemBinding: ViewDataBinding
            // ITEM_TYPE_WALLPAPER gets a wallpaper item binding and anything else gets the more item.
            // onBindViewHolder casts the binding by the same rule.
            if (viewType == ITEM_TYPE_WALLPAPER) {
                itemBinding = DataBindingUtil.inflate<WallpaperFeedItemViewBinding>(
                    LayoutInflater.from(context),
                    R.layout.wallpaper_feed_item_view,
                    parent,
                    false
                )
            } else {
                itemBinding = DataBindingUtil.inflate<ThemeMoreItemBinding>(
                    LayoutInflater.from(context),
                    R.layout.theme_more_item,
                    parent,
                    false
                )
            }
            return FeedViewHolder(itemBinding)
        }
    }
}
