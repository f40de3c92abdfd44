/*
 * On click, first lets the application show its rating dialog. The wallpaper detail pager opens
 * only when no dialog was shown.
 */
package feed

import android.app.Activity
import android.view.View
import app.ui.action.PrimeRateHost
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.WallpaperFeedView
import bean.WallpaperBean

class WallpaperDetailClickListener(
    val feedView: WallpaperFeedView,
    val bean: WallpaperBean
) : View.OnClickListener {
    override fun onClick(view: View) {
        val ctx = feedView.context.applicationContext
        // The dialog is tried only when the application context implements PrimeRateHost and the
        // feed view's context is an Activity; otherwise showed is false.
        val showed = if (ctx is PrimeRateHost && feedView.context is Activity)
            (ctx as PrimeRateHost).showPrimeRateDialog(feedView.context as Activity)
        else false
        if (!showed)
            WallpaperDetailPagerActivity.DetailLauncher.start(feedView.context, bean)
    }
}
