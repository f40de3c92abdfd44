/*
 * Routes a view click to one of several screen actions, picked by the integer kind given at
 * construction. The target is cast to the type that kind expects, so a mismatched kind and target
 * throws ClassCastException only when the click happens. Any kind outside 0 to 4 falls through to
 * the VideoClipActivity handler.
 */
package com.welrovan.os14.launcher

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.ThemeDetailActivity
import com.welrovan.theme.store.ThemePreviewActivity
import com.welrovan.theme.store.view.ThemeFeedView
import com.videoclip.VideoClipActivity

class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as PrimeSubsectionActivity).finish()
            1 -> {
                val themeDetail = target as ThemeDetailActivity
                // A downloaded theme goes straight to preview, and the return skips the prime and
                // download checks below.
                if (themeDetail.isThemeDownloaded) {
                    ThemePreviewActivity.ThemePreviewLauncher.start(
                        themeDetail,
                        themeDetail.dataBean,
                    )

                    return
                }
                // A prime-tagged theme opened by a non-prime user launches the action inside this
                // app's own package; if that launch throws, the download starts anyway.
                if (themeDetail.dataBean.primeTag && !KKStoreTabHostActivity.isPrimeUser(themeDetail)) {
                    val intent = Intent("com.welrovan.PrimeActivity")
                    intent.setPackage(themeDetail.packageName)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        themeDetail.startActivity(intent)
                    } catch (e: Exception) {
                        themeDetail.startDownload()
                        e.printStackTrace()
                    }
                } else if (themeDetail.binding.downloadButton.getProgress() == 0) {
                    themeDetail.startDownload()
                }
            }
            2 -> ThemePreviewActivity.showConfigFragment(target as ThemePreviewActivity)
            3 -> (target as Activity).finish()
            4 -> KKStoreTabHostActivity.launch(
                (target as View as ThemeFeedView).context,
                "THEME",
                0,
                false,
            )
            else -> VideoClipActivity.handleClick(target as VideoClipActivity)
        }
    }
}
