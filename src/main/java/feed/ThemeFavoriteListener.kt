/*
 * Toggles a theme's favorite state when its like icon is clicked. The stored state decides the
 * direction, then the theme's like count moves by one and the count, favorite list, flag and icon
 * are updated. A zoom animation plays on the icon either way.
 */
package feed

import android.view.View
import android.view.animation.AnimationUtils
import analytics.EventLogger
import com.welrovan.theme.store.view.ThemeFeedView
import prefs.ThemeApplyHelper
import databinding.ThemeLatestViewItemBinding
import model.ThemeInfo

class ThemeFavoriteListener(
    val feedView: ThemeFeedView,
    val bean: ThemeInfo,
    val binding: ThemeLatestViewItemBinding

) : View.OnClickListener {

    override fun onClick(view: View) {
        // The stored favorite state picks the branch, not bean.isFavorite.
        if (!ThemeApplyHelper.isFavorite(feedView.context, bean.themeName)) {
            // The pre-increment updates the bean before it is shown and saved, so 12 becomes 13 in
            // the view and in storage.
            binding.likeCount.text = (++bean.likeCount).toString()
            ThemeApplyHelper.addFavorite(feedView.context, bean)
            ThemeApplyHelper.setLikeCount(feedView.context, bean.likeCount, bean.themeName)
            binding.likeIcon.setImageResource(R.drawable.wallpaper_click_favorite)
            bean.isFavorite = true
            // An event is logged only when a favorite is added.
            EventLogger.logEvent(feedView.context, "theme_click_favorite")
            ThemeApplyHelper.setFavoriteState(feedView.context, bean.themeName, true)
        } else {
            // Removal happens before the decrement, the reverse of the add branch.
            ThemeApplyHelper.removeFavorite(feedView.context, bean)
            binding.likeCount.text = (--bean.likeCount).toString()
            ThemeApplyHelper.setLikeCount(feedView.context, bean.likeCount, bean.themeName)
            bean.isFavorite = false
            binding.likeIcon.setImageResource(R.drawable.wallpaper_click_un_favorite)
            ThemeApplyHelper.setFavoriteState(feedView.context, bean.themeName, false)
        }
        binding.likeIcon.startAnimation(
            AnimationUtils.loadAnimation(
                feedView.context,
                R.anim.zoom_vanish
            )
        )
    }

}
