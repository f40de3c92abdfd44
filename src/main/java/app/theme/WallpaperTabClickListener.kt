package app.theme

import android.view.View
import com.welrovan.theme.store.fragment.WallpaperListFragment

/** The wallpaper page's first tab: shows its first page. */
class WallpaperTabClickListener(private val fragment: WallpaperListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        WallpaperListFragment.selectFirstPage(fragment)
    }
}
