/*
 * Hosts a four-page pager behind a tab bar. pageViews starts as four null slots that
 * ThemePagerAdapter fills lazily and keeps. The fragment reaches into those cached views to
 * refresh them on start and to pass on a changed theme package name on resume. selectTab keeps the
 * pager and the tab bar on the same index.
 */
package app.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ThemeFragmentBinding
import app.helper.ThemeApplyHelper
import app.theme2.ThemeAppBarListener
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.TabView

class ThemeFragment : BaseFragment() {

    private lateinit var binding: ThemeFragmentBinding

    private val cachedViews = mutableMapOf<Any, Any>()

    override fun clearCache() {
        cachedViews.clear()
    }
    val pageViews = ArrayList<View?>()
    /**
     * Set in onCreate, before onCreateView, because the pager adapter reads it when it builds
     * pages 0 and 3.
     */
    lateinit var themeName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeName = ThemeApplyHelper.getThemePackageName(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_theme, container, false)

        binding.tabBar.addTab(
            0, getString(R.string.title_home),
            FirstTabClickListener(this)
        )
        binding.tabBar.addTab(
            1, getString(R.string.title_wallpaper),
            ThemeAppBarListener(this)
        )
        binding.tabBar.addTab(
            2, getString(R.string.live_wallpaper),
            ThirdTabClickListener(this)
        )
        binding.tabBar.addTab(
            3, getString(R.string.my_package),
            FourthTabClickListener(this)
        )
        binding.actionView.visibility = View.GONE
        binding.headerView.visibility = View.GONE
        // Cleared first so a recreated view still has exactly four slots. The slot count is what
        // the adapter reports as its page count.
        pageViews.clear()
        pageViews.add(null)
        pageViews.add(null)
        pageViews.add(null)
        pageViews.add(null)

        binding.tabBar.setCurrentTab(INITIAL_TAB)
        binding.tabBar.setViewPager(binding.viewPager)
        binding.viewPager.adapter = ThemePagerAdapter(this@ThemeFragment)

        binding.viewPager.addOnPageChangeListener(ThemePageChangeListener(this))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onStart() {
        super.onStart()
        // Only slot 0 ever holds a TabView, and it is skipped while that page has not been built.
        pageViews.forEach { view ->
            if (view is TabView) {
                view.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val theme = ThemeApplyHelper.getThemePackageName(
            context
        )
        if (themeName != theme) {
            themeName = theme
            // Pages not yet built are skipped. When they are built later, the adapter reads the
            // already updated themeName.
            if (pageViews.size > 0 && pageViews[0] != null) {
                val themeView: TabView = pageViews[0] as TabView
                themeView.setThemeName(themeName)
            }
            if (pageViews.size > 3 && pageViews[3] != null) {
                val iconView: MineIconPackView = pageViews[3] as MineIconPackView
                iconView.setThemeName(themeName)
            }
        }
    }

    /**
     * Called by the first, third and fourth tab listeners with 0, 2 and 3. It scrolls the pager
     * smoothly and sets the tab bar to the same index.
     */
    fun selectTab(index: Int) {
        binding.viewPager.setCurrentItem(index, true)
        binding.tabBar.setCurrentTab(index)
    }

    companion object {
        private const val INITIAL_TAB = 0
    }
}
