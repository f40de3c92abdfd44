/*
 * Serves ThemeFragment's four pages from its pageViews list, building each page view the first
 * time its position is requested and storing it back into that list. Removing a page only detaches
 * it from the container. A page scrolled back into range is re-added as the same view, without
 * being set up or loaded again.
 */
package app.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.MineWallpaperView
import com.welrovan.theme.store.TabView
import com.tortadex.wallpaper.MineWallpaperRecyclerView

/**
 * ViewPager adapter for ThemeFragment. Page views are created on first use
 * and cached in [ThemeFragment.pageViews]:
 *   0 -> TabView
 *   1 -> MineWallpaperView
 *   2 -> inflated layout holding a MineWallpaperRecyclerView
 *   3 -> MineIconPackView
 */
internal class ThemePagerAdapter(private val owner: ThemeFragment) : PagerAdapter() {

    override fun getCount(): Int = owner.pageViews.size

    /**
     * instantiateItem returns the page view itself as the key, so identity with the view is the
     * whole test.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var itemView: View? = owner.pageViews[position]
        if (itemView == null) {
            when (position) {
                0 -> {
                    val tabView = LayoutInflater.from(owner.context)
                        .inflate(R.layout.grid_tab_view, container, false) as TabView
                    // themeName is read when the view is built; later changes reach this view
                    // through ThemeFragment.onResume.
                    tabView.setThemeName(owner.themeName)
                    tabView.setup(null)
                    tabView.refresh()
                    itemView = tabView
                }
                1 -> {
                    val mineView = MineWallpaperView(owner.context, null)
                    mineView.setup(null)
                    itemView = mineView
                }
                2 -> {
                    val wallpaperView: View = LayoutInflater.from(owner.context)
                        .inflate(R.layout.mine_wallpaper_view, container, false)
                    wallpaperView.findViewById<MineWallpaperRecyclerView>(R.id.recycler_view).loadData()
                    itemView = wallpaperView
                }
                else -> {
                    val mineIcon = MineIconPackView(owner.context)
                    mineIcon.setThemeName(owner.themeName)
                    mineIcon.setup(null)
                    itemView = mineIcon
                }
            }
            owner.pageViews[position] = itemView
        }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view stays in pageViews, so instantiateItem can reuse it.
        container.removeView(owner.pageViews[position])
    }
}
