/*
 * Runs a wallpaper detail screen with three synchronized views: a horizontal header list of
 * previews, a bottom ViewPager2 of detail pages and a thumbnail ViewPager2. onCreate puts the
 * wallpaper passed in the intent first, adds up to two random favorites, and gives that same list
 * to all three adapters, so one index means the same wallpaper everywhere. While the header
 * scrolls, calculatePageOffset rescales the visible previews and returns the first visible
 * position with a fractional offset. The scroll listener uses that pair, together with
 * scrollOffset from the bottom pager's page callback, to fake-drag both pagers or to call
 * selectPage once the offset settles. Download and preview taps load the full image; a finished
 * download is written on the IO dispatcher and then shown on the main thread.
 */
package com.welrovan.theme.store

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welrovan.theme.store.view.WallpaperDetailPositionBehavior
import com.welrovan.theme.store.view.WallpaperDetailScrollBehavior
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.tortadex.views.DownloadProgressButton
import databinding.LayoutWallpaperNewDetailActivityBinding
import app.ui.action.DownloadProgressRunnable
import app.ui.action.PreviewBitmapRunnable
import adapter.BottomDetailAdapter
import adapter.BottomThumbnailAdapter
import adapter.WPHeaderPreviewAdapter
import bean.WallpaperBean
import image.loader.ImageLoader
import util.FavoriteManager
import util.StatusBarManager
import feed.SpacingItemDecoration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.floor

class WallpaperDetailPagerActivity : AppCompatActivity(),
    WPHeaderPreviewAdapter.Listener,
    BottomThumbnailAdapter.Listener {

    /**
     * start puts the bean under "extra_bean", the key onCreate reads back. Any exception from
     * startActivity is swallowed by runCatching, so a failed launch does nothing and reports
     * nothing.
     */
    companion object DetailLauncher {
        fun start(context: Context, beans: WallpaperBean) {
            val intent = Intent(context, WallpaperDetailPagerActivity::class.java)
            intent.putExtra("extra_bean", beans)
            runCatching {
                context.startActivity(intent)
            }
        }
    }

    lateinit var binding: LayoutWallpaperNewDetailActivityBinding
    lateinit var wpHeaderPreviewAdapter: WPHeaderPreviewAdapter

    lateinit var wpHeaderLayoutManager: LinearLayoutManager

    /**
     * The intent's wallpaper sits at index 0, followed by at most two favorites. Header previews,
     * detail pages and thumbnails are all built from this list in this order.
     */
    lateinit var beans: ArrayList<WallpaperBean>
    /**
     * Holds a copy of FavoriteManager.sWallpaperBeans; the extra list entries are sampled from it.
     */
    private val relatedBeans = ArrayList<WallpaperBean>()
    lateinit var bottomDetailAdapter: BottomDetailAdapter

    /**
     * Set in onCreate for the horizontal layout manager. Until then calculatePageOffset returns
     * null.
     */
    private var orientationHelper: OrientationHelper? = null

    lateinit var dm: DisplayMetrics
    val handler: Handler = WallpaperDetailHandler(Looper.getMainLooper())
    lateinit var wallpaperDetailScrollBehavior: WallpaperDetailScrollBehavior
    /**
     * The bottom pager's absolute scroll in pixels, position * widthPixels + positionOffsetPixels.
     * It is written by the page callback and read by the header scroll listener.
     */
    var scrollOffset: Int = 0
    /**
     * Stays true until the header first scrolls with a nonzero dx. Several end-of-list branches in
     * calculatePageOffset apply only after that.
     */
    private var initialLoad = true

    // Scales the header items by their distance to the center and returns the first
    // visible position together with its offset toward the center.
    fun calculatePageOffset(isLtr: Boolean): Pair<Int, Float>? {
        // Returns null with fewer than two attached children. center is the middle of the content
        // area; for example, startAfterPadding 0 and totalSpace 1080 give 540.
        if (binding.wpHeaderRecyclerView.childCount <= 1) return null
        val orientationHelper = orientationHelper ?: return null
        val center = orientationHelper.startAfterPadding + (orientationHelper.totalSpace / 2)

        // beans has at most three entries, so only these cases occur. One item gives (1, 0f) with
        // the child reset to full scale, two items give null so nothing is synchronized, and three
        // run the loop.
        when (wpHeaderPreviewAdapter.itemCount) {
            1 -> {
                return Pair(
                    1, 0f.also {
                        // The also block runs before the Pair is built, so the scale reset happens
                        // as a side effect of the return.
                        val view = binding.wpHeaderRecyclerView.getChildAt(0)
                        view.pivotX =
                            (wpHeaderPreviewAdapter.itemWidth() / 2.toFloat())
                        view.pivotY =
                            wpHeaderPreviewAdapter.pivotY().toFloat()
                        view.scaleX = 1f
                        view.scaleY = 1f
                    })
            }
            2 -> {
                return null
            }
            else -> {
                // This position becomes the first value of the returned pair and tells the scroll
                // listener which page the header is on.
                val position =
                    wpHeaderLayoutManager.findFirstVisibleItemPosition()
                var i = 0
                var deltaCurrentToCenter = 0f
                val displayMetrics = this.resources.displayMetrics

                // Every attached child is scaled, but only child 0 sets deltaCurrentToCenter.
                val width = binding.wpHeaderRecyclerView.childCount
                while (i < width) {
                    val child = binding.wpHeaderRecyclerView.getChildAt(i)
                    // The centre is the decorated start plus half the decorated width, floored. A
                    // start of 100 with a measurement of 800 gives 500.
                    var childCenter =
                        floor(orientationHelper.getDecoratedStart(child).toFloat() + (orientationHelper.getDecoratedMeasurement(
                            child
                        ) / 2f)).toInt()
                    if (i == 0) {
                        val endInactiveRegion: Float
                        // The list is at item 0. Here startInactiveRegion is the midpoint of
                        // leadingPadding and itemWidth + itemSpacing, and endInactiveRegion is
                        // trailingEdge - itemSpacing minus that.
                        if (position == 0) {
                            val rightInactiveRegion =
                                wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing()
                            val startInactiveRegion =
                                (wpHeaderPreviewAdapter.leadingPadding() + rightInactiveRegion) / 2f
                            endInactiveRegion =
                                wpHeaderPreviewAdapter.trailingEdge() - wpHeaderPreviewAdapter.itemSpacing() - startInactiveRegion

                            if (isLtr) {
                                // This maps childCenter linearly, giving 0 at endInactiveRegion
                                // and 1 at startInactiveRegion. The next check replaces the value
                                // with a flatter slope, over itemWidth + 3 * itemSpacing, once the
                                // centre drops below endInactiveRegion.
                                deltaCurrentToCenter =
                                    (childCenter.toFloat() - endInactiveRegion) * 1f / (startInactiveRegion - endInactiveRegion)
                                if (childCenter.toFloat() < endInactiveRegion) {
                                    deltaCurrentToCenter =
                                        (childCenter.toFloat() - endInactiveRegion) * 1f / (wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 3)
                                } else if (!initialLoad && position == wpHeaderPreviewAdapter.itemCount - 3 && !(deltaCurrentToCenter > 0f)) {
                                    deltaCurrentToCenter = 0f
                                }
                            } else {
                                // The RTL branch mirrors the same regions about
                                // displayMetrics.widthPixels.
                                deltaCurrentToCenter =
                                    (childCenter.toFloat() - (displayMetrics.widthPixels.toFloat() - endInactiveRegion)) / (displayMetrics.widthPixels.toFloat() - startInactiveRegion - endInactiveRegion)
                                if (childCenter > displayMetrics.widthPixels.toFloat() - endInactiveRegion) {
                                    deltaCurrentToCenter =
                                        (displayMetrics.widthPixels.toFloat() - endInactiveRegion - childCenter) / (wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 3)
                                }
                            }
                        } else {
                            // The list is past item 0, so delta is 0 at endInactiveRegion and 1 at
                            // the screen middle. With width 1080, trailingEdge 1060, spacing 20
                            // and itemWidth 800, the temp value is 1060 - 20 - 420 = 620, and a
                            // childCenter of 580 gives (580 - 620) / (540 - 620) = 0.5.
                            val middleActiveRegion = displayMetrics.widthPixels / 2
                            var endInactiveRegionTemp =
                                wpHeaderPreviewAdapter.trailingEdge().toFloat() - wpHeaderPreviewAdapter.itemSpacing() - (wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 2) / 2
                            // This applies with two children attached, after the first scroll,
                            // while the first visible item is second to last. The end region is
                            // then measured from the screen width instead of trailingEdge.
                            if (binding.wpHeaderRecyclerView.childCount == 2 && !initialLoad && position == wpHeaderPreviewAdapter.itemCount - 2) {
                                endInactiveRegionTemp =
                                    ((displayMetrics.widthPixels - wpHeaderPreviewAdapter.leadingPadding() - wpHeaderPreviewAdapter.itemSpacing() - wpHeaderPreviewAdapter.itemWidth()) - (wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 2) / 2).toFloat()
                            }
                            endInactiveRegion =
                                if (isLtr) endInactiveRegionTemp else displayMetrics.widthPixels - endInactiveRegionTemp

                            deltaCurrentToCenter =
                                (childCenter.toFloat() - endInactiveRegion) / (middleActiveRegion.toFloat() - endInactiveRegion)
                        }

                        // After the first scroll, a negative delta while the first visible item is
                        // itemCount - 3 is replaced. The new value is the distance from
                        // endInactiveRegion times rightInactiveSize, divided by trailingEdge -
                        // itemSpacing.
                        if (!initialLoad && position == wpHeaderPreviewAdapter.itemCount - 3 && deltaCurrentToCenter < 0f) {
                            val middleInactiveRegion =
                                (displayMetrics.widthPixels - wpHeaderPreviewAdapter.leadingPadding() - wpHeaderPreviewAdapter.itemSpacing() - wpHeaderPreviewAdapter.itemWidth()) - (wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 2) / 2
                            val rightInactiveSize =
                                ((wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 2) / 2f - middleInactiveRegion) / (displayMetrics.widthPixels / 2 - middleInactiveRegion) - 1f
                            deltaCurrentToCenter =
                                abs(childCenter - endInactiveRegion) * rightInactiveSize / (wpHeaderPreviewAdapter.trailingEdge() - wpHeaderPreviewAdapter.itemSpacing())
                        }
                    }

                    // For the last adapter item, the centre is recomputed from child.width, so
                    // decoration spacing is not counted.
                    if (wpHeaderPreviewAdapter.itemCount == wpHeaderLayoutManager.getPosition(
                            child
                        ) + 1
                    ) {
                        childCenter =
                            orientationHelper.getDecoratedStart(child) + (child.width / 2)
                    }
                    // For items other than 0, the scale is 1 at the centre and falls linearly to
                    // 0.9425 at a distance of center. With center 540 and absDelta 270 it is 0.5 *
                    // 0.0575 + 0.9425 = 0.97125. Item 0 measures its distance against abs(center -
                    // half its measurement) instead of against zero.
                    val absDelta = abs(childCenter - center).toFloat()
                    var scaleSize =
                        if (wpHeaderLayoutManager.getPosition(child) == 0) (1f - (abs(
                            absDelta -
                                    abs(center - (orientationHelper.getDecoratedMeasurement(
                                        child
                                    ) / 2))
                        ) / abs(
                            center - abs(center - (orientationHelper.getDecoratedMeasurement(
                                child
                            ) / 2))
                        ).toFloat())) * 0.0575f + 0.9425f
                        else (1f - (absDelta / center.toFloat())) * 0.057500005f + 0.9425f
                    // This clamps the scale to [0.9425, 1]. Because the comparisons are negated, a
                    // NaN from a zero divisor also becomes 0.9425.
                    if (!(0.9425f < scaleSize)) {
                        scaleSize = 0.9425f
                    }
                    if (!(1f > scaleSize)) {
                        scaleSize = 1f
                    }
                    child.scaleX = scaleSize
                    child.scaleY = scaleSize
                    // The pivot is the item's horizontal middle at the adapter's pivotY, so
                    // shrinking pulls toward that point.
                    child.pivotX = (wpHeaderPreviewAdapter.itemWidth() / 2).toFloat()
                    child.pivotY = wpHeaderPreviewAdapter.pivotY().toFloat()
                    i++
                }
                // deltaCurrentToCenter always comes from child 0, because this branch needs at
                // least two children.
                return Pair(position, deltaCurrentToCenter)
            }
        }
    }

    /**
     * The cast to a non-null holder throws if the item at this position has no attached view
     * holder. If previewItem is null, nothing happens.
     */
    override fun onDownloadClick(
        position: Int,
        imageView: DownloadProgressButton
    ) {
        val wallpaperBean = beans[position]
        val url = wallpaperBean.url
        val viewHolder =
            binding.wpHeaderRecyclerView.findViewHolderForAdapterPosition(position) as WPHeaderPreviewAdapter.ViewHolder
        viewHolder.previewItem?.let { previewItemView ->
            if (previewItemView.isDownloaded) {
                WallpaperSetActivity.start(this, beans[position])
            } else {
                // The button switches to downloading before loading starts. The callbacks below
                // move it through progress, failure or completion.
                imageView.setState(DownloadProgressButton.STATE_DOWNLOADING)
                ImageLoader.loadWithCallback(
                    this,
                    url,
                    object : ImageLoader.ImageCallback {
                        override fun onProgress(progress: Int) {
                            // View updates are posted through runOnUiThread because they must run
                            // on the main thread.
                            runOnUiThread(DownloadProgressRunnable(imageView, progress, previewItemView))
                        }

                        override fun onPrepareLoad() {
                            runOnUiThread(viewHolder::stopLoading)
                        }

                        // The button goes back to Download, so a tap tries again.
                        override fun onBitmapFailed() {
                            runOnUiThread {
                                imageView.setState(DownloadProgressButton.STATE_NORMAL)
                                imageView.setProgress(0)
                                imageView.setCurrentText(getString(R.string.theme_download))
                                Toast.makeText(this@WallpaperDetailPagerActivity, R.string.network_error, Toast.LENGTH_LONG).show()
                            }
                        }

                        override fun onBitmapLoaded(bitmap: Bitmap) {
                            // The file write runs in the background. The item is marked
                            // downloaded and shown once the write completes.
                            GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                                // GlobalScope ties this coroutine to no lifecycle, so the write
                                // continues after the activity is destroyed.
                                WallpaperSetActivity.saveWallpaperImage(bitmap, beans[position].localPath)

                                // The item is marked downloaded on the IO thread, after the save
                                // and before the UI runnable shows the bitmap.
                                viewHolder.previewItem?.markDownloaded()
                                runOnUiThread(PreviewBitmapRunnable(previewItemView, bitmap, viewHolder, imageView))
                            }
                        }
                    })
            }
        }
    }

    /**
     * A downloaded item opens WallpaperSetActivity directly. Otherwise the loading view is shown
     * and WallpaperDetailCallback handles the result; the !! throws if wallpaper is null.
     */
    override fun onPreviewItemClick(item: WallpaperPreviewItemView) {
        if (item.isDownloaded) {
            WallpaperSetActivity.start(this, item.wallpaper)
        } else {
            item.binding.loadingView.visibility = View.VISIBLE
            ImageLoader.loadWithCallback(this, item.wallpaper!!.url, WallpaperDetailCallback(this, item))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // On Lollipop and later, the status bar is made transparent before StatusBarManager
        // applies its own settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        }
        StatusBarManager.setTransparent(this)
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.layout_wallpaper_new_detail_activity
            )
        // A missing extra finishes the activity and returns before any lateinit field is set. An
        // extra of another type makes the cast below throw.
        val wallpaperBean = intent.extras?.get("extra_bean") ?: run {
            finish()
            return
        }
        dm = resources.displayMetrics
        beans = arrayListOf()
        beans.add(wallpaperBean as WallpaperBean)
        val list = FavoriteManager.sWallpaperBeans
        if (list.isNotEmpty()) {
            relatedBeans.addAll(list)
        }
        if (relatedBeans.isNotEmpty()) {
            // Favorites are shuffled and at most two are taken. Five favorites add two random
            // ones, and a single favorite adds that one.
            beans.addAll(relatedBeans.shuffled().subList(0, Math.min(2, relatedBeans.size)))
        }
        wpHeaderPreviewAdapter = WPHeaderPreviewAdapter(this, beans)
        wpHeaderPreviewAdapter.setListener(this@WallpaperDetailPagerActivity)
        binding.wpHeaderRecyclerView.adapter = wpHeaderPreviewAdapter
        // Horizontal, with no reversed layout.
        wpHeaderLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.wpHeaderRecyclerView.layoutManager = wpHeaderLayoutManager
        // This must follow setting the layout manager, because the helper measures through it.
        orientationHelper = OrientationHelper.createOrientationHelper(
            binding.wpHeaderRecyclerView.layoutManager,
            RecyclerView.HORIZONTAL
        )
        WallpaperDetailSnapHelper().attachToRecyclerView(binding.wpHeaderRecyclerView)
        // The check stops the spacing decoration from being added twice.
        if (binding.wpHeaderRecyclerView.itemDecorationCount == 0) {
            binding.wpHeaderRecyclerView.addItemDecoration(SpacingItemDecoration())
        }
        binding.wpHeaderRecyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        binding.bottomViewPager.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Users cannot swipe the thumbnail pager; it moves only through fake drags and selectPage.
        binding.thumbnailViewPager.isUserInputEnabled = false
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0, which gets the same
        // no-overscroll mode.
        binding.bottomViewPager.getChildAt(0)?.let {
            if (it is RecyclerView) {
                it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }
        // The three dimensions are added to whatever top padding the layout already sets.
        val recyclerPaddingTop =
            resources.getDimensionPixelOffset(R.dimen.wallpaper_detail_pager_top_padding) +
                resources.getDimensionPixelOffset(R.dimen.wallpaper_detail_pager_header_paddingTop) +
                resources.getDimensionPixelOffset(R.dimen.wallpaper_detail_pager_recyclerView_paddingTop)
        binding.wpHeaderRecyclerView.setPadding(
            binding.wpHeaderRecyclerView.paddingLeft,
            recyclerPaddingTop + binding.wpHeaderRecyclerView.paddingTop,
            binding.wpHeaderRecyclerView.paddingRight,
            binding.wpHeaderRecyclerView.paddingBottom
        )
        // The behavior reaches the bottom pager only through a WeakReference, so it does not keep
        // the view alive.
        wallpaperDetailScrollBehavior = WallpaperDetailScrollBehavior(this, null)
        wallpaperDetailScrollBehavior.viewPagerRef = WeakReference(binding.bottomViewPager)
        // The params are rebuilt as CoordinatorLayout.LayoutParams so a behavior can be attached.
        binding.wpHeaderRecyclerView.layoutParams = CoordinatorLayout.LayoutParams(binding.wpHeaderRecyclerView.layoutParams).apply {
            behavior = wallpaperDetailScrollBehavior
        }
        binding.bottomViewPager.layoutParams =
            CoordinatorLayout.LayoutParams(binding.bottomViewPager.layoutParams).apply {
                // The height is the display height minus the top padding dimension; for example,
                // 2340 - 300 gives 2040.
                height = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).let {
                    Point().apply { it.defaultDisplay.getSize(this) }.y
                } - resources.getDimensionPixelOffset(R.dimen.wallpaper_detail_pager_top_padding)
                behavior = WallpaperDetailPositionBehavior()
            }
        // Each bean goes into one Bundle under "wallpaper_data", in the same order as beans, so
        // page i matches header item i.
        val fragmentDataList = ArrayList<Bundle>()
        for (i in this@WallpaperDetailPagerActivity.beans.indices) {

            fragmentDataList.add(Bundle().apply {
                putSerializable(
                    "wallpaper_data",
                    beans[i]
                )
            })
        }
        bottomDetailAdapter =
            BottomDetailAdapter(
                this@WallpaperDetailPagerActivity,
                fragmentDataList
            )
        binding.bottomViewPager.adapter = bottomDetailAdapter
        binding.wpHeaderRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, i1: Int) {
                super.onScrolled(recyclerView, dx, i1)
                // initialLoad is cleared before the offset is computed, so this same pass already
                // uses the post-load branches.
                if (dx != 0) initialLoad = false
                val pageOffset =
                    calculatePageOffset(ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_LTR)
                        ?: return
                // The scaling inside calculatePageOffset has already happened, so an idle state
                // only skips the pager sync.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
                // This converts the fractional offset into pixels. A second value of 0.5 at width
                // 1080 gives -540.
                val deltaXOffset =
                    ((pageOffset.second - 1) * dm.widthPixels).toInt()
                if (binding.bottomViewPager.isFakeDragging) {
                    // This is the pixel gap between the bottom pager's current scroll and the
                    // header's page plus offset. From scrollOffset 0 on page 0 it is -540, and it
                    // is negated for RTL.
                    var distance =
                        scrollOffset - pageOffset.first * dm.widthPixels + deltaXOffset
                    if (ViewCompat.getLayoutDirection(
                            recyclerView
                        ) == ViewCompat.LAYOUT_DIRECTION_RTL
                    ) {
                        distance = -distance
                    }
                    if (!binding.bottomViewPager.isFakeDragging) binding.bottomViewPager.beginFakeDrag()
                    binding.bottomViewPager.fakeDragBy(
                        distance.toFloat()
                    )
                    if (!binding.thumbnailViewPager.isFakeDragging) binding.thumbnailViewPager.beginFakeDrag()
                    binding.thumbnailViewPager.fakeDragBy(
                        distance.toFloat()
                    )
                }
                // An offset near zero, under 2 / (itemWidth + 2 * spacing), selects the next page,
                // and exactly 1 keeps the current one. Any other value returns without selecting.
                // With itemWidth 800 and spacing 20, the threshold is about 0.00238.
                val delta = abs(pageOffset.second).let {
                    when {
                        it < 2f / (wpHeaderPreviewAdapter.itemWidth() + wpHeaderPreviewAdapter.itemSpacing() * 2) -> {
                            pageOffset.first + 1
                        }
                        abs(pageOffset.second) == 1f -> {
                            pageOffset.first
                        }
                        else -> {
                            return
                        }
                    }
                }.also(
                    this@WallpaperDetailPagerActivity::selectPage
                )
            }
        })
        // Each pager keeps one page on either side of the current one alive.
        binding.bottomViewPager.offscreenPageLimit = 1
        binding.thumbnailViewPager.offscreenPageLimit = 1
        binding.bottomViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // For example, position 1 with 200 offset pixels at width 1080 gives 1280.
                scrollOffset = position * dm.widthPixels + positionOffsetPixels
            }
        })
        binding.wpHeaderRecyclerView.setOnTouchListener(
            WallpaperDetailTouchListener(this)
        )
        // The thumbnail adapter gets the same beans list, so its indices match the header and the
        // detail pages.
        val bottomThumbnailAdapter = BottomThumbnailAdapter(this, this.beans)
        binding.thumbnailViewPager.adapter = bottomThumbnailAdapter
        bottomThumbnailAdapter.setListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Glide's memory cache is cleared when the activity is destroyed. onPause and onResume
        // pause and resume this activity's requests.
        com.bumptech.glide.Glide.get(this).clearMemory()
    }

    override fun onPause() {
        super.onPause()
        com.bumptech.glide.Glide.with(this).pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        com.bumptech.glide.Glide.with(this).resumeRequests()
    }

    /**
     * Each pager is changed only if its current item differs. Any fake drag still running on it is
     * ended before the jump.
     */
    fun selectPage(position: Int) {
        if (position != binding.bottomViewPager.currentItem) {
            if (binding.bottomViewPager.isFakeDragging) binding.bottomViewPager.endFakeDrag()
            binding.bottomViewPager.setCurrentItem(position)
        }
        if (position != binding.thumbnailViewPager.currentItem) {
            if (binding.thumbnailViewPager.isFakeDragging) binding.thumbnailViewPager.endFakeDrag()
            binding.thumbnailViewPager.setCurrentItem(position)
        }
    }
}
