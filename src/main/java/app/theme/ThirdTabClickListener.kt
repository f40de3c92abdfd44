package app.theme

import com.welrovan.theme.store.RippleView

/**
 * Switches [ThemeFragment] to its third tab when the tab's ripple is triggered.
 */
internal class ThirdTabClickListener(private val owner: ThemeFragment) : RippleView.OnRippleListener {
    /**
     * Index 2 is the page holding the MineWallpaperRecyclerView.
     */
    override fun onRipple(view: RippleView?) = owner.selectTab(2)
}
