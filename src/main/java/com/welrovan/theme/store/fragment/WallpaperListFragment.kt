/*
 * Shows the wallpaper feed as the single page of a pager with a matching tab. onCreate loads the
 * wallpaper config and registers WallpaperOnlineReceiver, which refreshes the feed. onCreateView
 * builds the feed and pager and keeps the tab and pager in step through currentPage and this
 * class's page listener. It shows a settings button only for four exact package names. onStart
 * updates the feed once, guarded by firstStart, and onDestroy unregisters the receiver.
 */
package com.welrovan.theme.store.fragment

import app.ui.action.NavigationClickListener
import app.ui.action.PagerViewAdapter
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.theme.WallpaperFragment
import app.theme.WallpaperSettingClickListener
import app.theme.WallpaperTabClickListener
import com.welrovan.theme.store.R
import com.welrovan.theme.store.config.WpaperConfigService
import com.welrovan.theme.store.view.WallpaperFeedView
import databinding.PlayWallpaperActivityBinding

class WallpaperListFragment : WallpaperFragment(), ViewPager.OnPageChangeListener {

    private val cache = LinkedHashMap<Any, Any>()

    lateinit var binding: PlayWallpaperActivityBinding
    lateinit var wallpaperFeedView: WallpaperFeedView
    private val pageViews: ArrayList<View> = ArrayList()
    /**
     * Mirrors the selected page. selectPage compares against it, so selecting the current page
     * again touches neither the pager nor the tab.
     */
    private var currentPage = INITIAL_PAGE

    lateinit var receiver: BroadcastReceiver
    /**
     * Cleared after the first update in onStart. WallpaperOnlineReceiver also leaves it false, so
     * a later onStart does not update again.
     */
    var firstStart = true

    override fun clearCache() {
        cache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WpaperConfigService.load(context)
        // Registered here and unregistered in onDestroy, so the registration outlives each view
        // rebuild.
        receiver = WallpaperOnlineReceiver(this)
        val context = context
        if (context != null) {
            context.registerReceiver(receiver, IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.play_wallpaper_activity, container, false)

        wallpaperFeedView = WallpaperFeedView(requireContext(), null)
        wallpaperFeedView.onCreate(null)

        // Stays null when the fragment is detached. Then no package name matches and the settings
        // button keeps its layout visibility.
        var packageName: String? = null
        val activity = getActivity()
        if (activity != null) {
            val w = activity.window
            if (w != null) {
                w.setBackgroundDrawable(null)
            }
        }
        // Clearing first keeps a rebuilt view from adding a second feed page.
        pageViews.clear()
        pageViews.add(wallpaperFeedView)

        binding.tabLayout.addTab(
            INITIAL_PAGE, getString(R.string.category_home),
            WallpaperTabClickListener(this)
        )

        // Each view rebuild starts again at the first page.
        currentPage = INITIAL_PAGE
        binding.viewPager.setAdapter(PagerViewAdapter(pageViews))
        binding.viewPager.setCurrentItem(currentPage)
        binding.tabLayout.setCurrentTab(currentPage)
        // Pager swipes reach onPageSelected, which syncs the tab through selectPage.
        binding.viewPager.addOnPageChangeListener(this)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val context = context
        if (context != null) {
            packageName = context.packageName
        }
        // The comparisons are exact. For example, "launcher.mi.launcher" enables the button, while
        // any other package leaves it untouched.
        val launcher4 = "launcher.pie.launcher" == packageName
        val launcher5 = "launcher.mi.launcher" == packageName
        val launcher6 = "launcher.note10.launcher" == packageName
        val launcher7 = "launcher.d3d.launcher" == packageName
        if (launcher4 || launcher5 || launcher6 || launcher7) {
            binding.settingButton.setVisibility(View.VISIBLE)
            binding.settingButton.setOnClickListener(WallpaperSettingClickListener(packageName, this, 0))
        }

        binding.navButton.setOnClickListener(NavigationClickListener(this, 3))
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // throws if the feed view was never created
        wallpaperFeedView
        // An error from unregistering, for example when the receiver is already unregistered, is
        // swallowed.
        try {
            val context = context
            if (context != null) {
                context.unregisterReceiver(receiver)
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    override fun onPageScrollStateChanged(i: Int) {}
    override fun onPageSelected(i: Int) {
        selectPage(i)
    }

    /**
     * Example: with currentPage 0, selectPage(0) does nothing, while selectPage(1) sets
     * currentPage to 1 and moves both the pager and the tab there.
     */
    private fun selectPage(page: Int) {
        if (currentPage != page) {
            currentPage = page
            binding.viewPager.setCurrentItem(currentPage)
            binding.tabLayout.setCurrentTab(currentPage)
        }
    }

    override fun onStart() {
        super.onStart()
        // throws if the feed view was never created
        wallpaperFeedView
        // Only the first start triggers an update, and later starts keep the feed's current
        // content.
        if (firstStart) {
            wallpaperFeedView.update()
            firstStart = false
        }
    }

    companion object {
        const val INITIAL_PAGE = 0

        @JvmStatic
        fun selectFirstPage(fragment: WallpaperListFragment) {
            fragment.selectPage(INITIAL_PAGE)
        }
    }
}
