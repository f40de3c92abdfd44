package app.theme

import com.welrovan.theme.store.RippleView

/**
 * Switches [ThemeFragment] to its fourth tab when the tab's ripple is triggered.
 */
internal class FourthTabClickListener(private val owner: ThemeFragment) : RippleView.OnRippleListener {
    /**
     * Index 3 is the MineIconPackView page, the "my package" tab.
     */
    override fun onRipple(view: RippleView?) = owner.selectTab(3)
}
