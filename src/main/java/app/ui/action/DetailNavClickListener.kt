/*
 * Routes a click on a wallpaper or theme item to a detail screen, or hands a picked item back to
 * the calling activity. The constructor's kind picks the branch, and that branch casts owner and
 * bean to the types it expects, so a kind paired with the wrong objects throws ClassCastException
 * on click. Kinds 0 to 2 open detail screens, and any other kind returns a result.
 */
package app.ui.action

import android.app.Activity
import android.content.Intent
import android.view.View
import app.theme.WallpaperFragment
import com.welrovan.theme.store.ThemeDetailActivity
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.ThemeFeedView
import com.welrovan.toolboxlib.views.ToolboxWallpaperView
import model.ThemeInfo
import bean.WallpaperBean

class DetailNavClickListener(
    private val owner: Any,
    private val bean: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as ThemeSearchMainActivity.WallpaperGridAdapter
                val wallpaper = bean as WallpaperBean
                adapter.openWallpaperDetail(adapter, wallpaper)
            }
            1 -> {
                val fragment = owner as WallpaperFragment
                val wallpaper = bean as WallpaperBean
                // Needs the fragment to be attached, because the non-null assertion throws when
                // context is null.
                val context = fragment.context!!
                val prime = context.applicationContext
                // The && chain short-circuits, so the dialog is asked for only when the
                // application is a PrimeRateHost and the context is an Activity; if the dialog
                // call returns true, the detail pager is not started.
                val shouldShowPrime =
                    prime is PrimeRateHost &&
                        fragment.context is Activity &&
                        (prime as PrimeRateHost).showPrimeRateDialog(fragment.context as Activity)
                if (!shouldShowPrime) {
                    WallpaperDetailPagerActivity.DetailLauncher.start(
                        fragment.context!!,
                        wallpaper
                    )
                }
            }
            2 -> {
                val view = owner as ThemeFeedView
                val info = bean as ThemeInfo
                ThemeDetailActivity.Navigator.start(view.context, info)
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here; the finish below closes the activity
                // that owns the wallpaper view.
                val resultHolder = owner as ToolboxWallpaperView.WallpaperEntry
                val wallpaper = bean as ToolboxWallpaperView
                val result = Intent().apply {
                    putExtra("wallpaper_item", resultHolder.getItem())
                }
                val context = wallpaper.context as Activity
                // The caller reads the chosen item under "wallpaper_item".
                context.setResult(Activity.RESULT_OK, result)
                context.finish()
            }
        }
    }
}
