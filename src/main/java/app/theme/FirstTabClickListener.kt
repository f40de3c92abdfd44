package app.theme

import com.welrovan.theme.store.RippleView

/**
 * Switches [ThemeFragment] to its first tab when the tab's ripple is triggered.
 */
internal class FirstTabClickListener(private val owner: ThemeFragment) : RippleView.OnRippleListener {
    /**
     * Index 0 is the home page, the TabView in ThemePagerAdapter.
     */
    override fun onRipple(view: RippleView?) = owner.selectTab(0)
}
