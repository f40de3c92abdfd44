package app.theme

import com.welrovan.theme.store.RippleView
import com.welrovan.theme.store.fragment.WallpaperListFragment

/** The wallpaper page's first tab: shows its first page once the tab's ripple has spread. */
class WallpaperTabClickListener(private val fragment: WallpaperListFragment) : RippleView.OnRippleCompleteListener {
    override fun onComplete(rippleView: RippleView) {
        WallpaperListFragment.selectFirstPage(fragment)
    }
}
