/*
 * Shows a live wallpaper feed as the only page of a pager driven by a tab bar, with the header
 * hidden. onCreateView builds the feed view, registers one tab, links the tab bar to the pager,
 * starts the feed and hands it to a PagerViewAdapter. onDestroyView empties the view cache.
 */
package app.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.LiveWallpaperBinding
import app.ui.action.PagerViewAdapter
import com.welrovan.theme.store.view.LiveWallpaperFeedView

class LiveWallpaperFragment : BaseFragment() {

    private lateinit var binding: LiveWallpaperBinding

    private val cachedViews = mutableMapOf<Any, Any>()

    override fun clearCache() {
        cachedViews.clear()
    }

    private lateinit var liveWallpaperFeed: LiveWallpaperFeedView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_live_wallpaper,
            container,
            false
        )

        // Built from requireContext(), so this only works while the fragment is attached.
        liveWallpaperFeed = LiveWallpaperFeedView(requireContext(), null)

        // A single tab at index 0 matches the single page; its listener is an empty lambda.
        binding.tabBar.addTab(
            0, getString(R.string.content_feed),
            {}
        )
        binding.tabBar.setCurrentTab(INITIAL_POSITION)
        binding.tabBar.setViewPager(binding.viewPager)

        // The feed is started once per view creation, before it is placed in the pager.
        liveWallpaperFeed.onStart()
        val views: MutableList<View> = ArrayList()
        views.add(liveWallpaperFeed)
        binding.viewPager.adapter = PagerViewAdapter(views)
        binding.headerView.visibility = View.GONE
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    companion object {
        private const val INITIAL_POSITION = 0
    }
}
