package app.theme

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.tortadex.wallpaper.WallpaperItem
import com.welrovan.theme.store.view.LiveWallpaperFeedView

/**
 * Kind 0, the wallpaper page's 3D button (first argument the app's package): asks the 3D
 * wallpaper screen to open (open_wallpaper3d). Kind 1, a live wallpaper of the feed: opens the
 * system's preview of it, where it is set.
 */
class WallpaperSettingClickListener(private val first: Any?, private val second: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            val fragment = second as Fragment
            fragment.requireContext().sendBroadcast(Intent("open_wallpaper3d").setPackage(first as String?))
        } else {
            val feedView = first as LiveWallpaperFeedView
            val item = second as WallpaperItem
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(feedView.context, item.service))
            feedView.context.startActivity(intent)
        }
    }
}
