package actions

import android.view.View
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.view.WallpaperFeedView

/** The wallpaper feed's "more" item (kind 1): opens the store's wallpaper tab. */
class ViewClickListener(private val feedView: WallpaperFeedView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) {
            KKStoreTabHostActivity.launch(feedView.context, "WALLPAPER", 0, false)
        }
    }
}
