/*
 * Handles back, close and open-screen clicks for several screens, chosen by kind. Target is cast
 * to the type each branch needs, so a mismatched kind throws ClassCastException. Kinds 0 to 2
 * leave or reset the current screen, and kinds 3 and above launch another screen.
 */
package app.ui.action

import android.view.View
import app.theme.ThemePreviewConfigFragment
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.WallpaperEachCategoryActivity
import com.welrovan.theme.store.fragment.WallpaperListFragment
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.weather.widget.LiuDigtalClock
import com.weather.widget.WidgetWeatherActivity

class NavigationClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as ThemeSearchMainActivity
                val text: CharSequence = activity.binding.editText.text
                // A non-empty query is cleared first; otherwise back leaves the screen
                if (text.isNotEmpty()) {
                    activity.binding.editText.setText("")
                    activity.binding.searchResultLayout.visibility = View.GONE
                    activity.binding.suggestionLayout.visibility = View.VISIBLE
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val activity = target as WallpaperEachCategoryActivity
                activity.finish()
            }
            2 -> {
                val fragment = target as ThemePreviewConfigFragment
                // Goes through the host activity's back handling rather than finishing it
                // directly.
                fragment.requireActivity().onBackPressed()
            }
            3 -> {
                val fragment = target as WallpaperListFragment
                val searchActivity = fragment.requireActivity()
                // Opens search with the "wallpaper" argument, using the fragment's host activity.
                ThemeSearchMainActivity.SearchLauncher.start(searchActivity, "wallpaper")
            }
            4 -> {
                val feedView = target as LiveWallpaperFeedView
                KKStoreTabHostActivity.launch(feedView.context, "LIVE_WALLPAPER", 0, false)
            }
            else -> {
                val clock = target as LiuDigtalClock
                WidgetWeatherActivity.start(clock.context)
                WidgetWeatherActivity.afterLaunch(clock)
            }
        }
    }
}
