package feed

import android.view.View
import android.view.animation.AnimationUtils
import event.CoroutineResults
import com.welrovan.theme.store.view.ThemeFeedView
import helper.ThemeApplyHelper
import databinding.ThemeLatestItemBinding
import model.ThemeInfo

class ThemeFavoriteListener(
    val feedView: ThemeFeedView,
    val bean: ThemeInfo,
    val binding: ThemeLatestItemBinding

) : View.OnClickListener {

    override fun onClick(view: View) {
        // The stored favorite flag, not bean.liked, decides whether this click adds or removes.
        if (!ThemeApplyHelper.isFavorite(feedView.context, bean.themeId)) {
            // The bean is incremented before saving, so the saved count includes this like.
            binding.likeCount.text = (++bean.likeCount).toString()
            ThemeApplyHelper.addFavorite(feedView.context, bean)
            ThemeApplyHelper.saveLikeCount(feedView.context, bean.likeCount, bean.themeId)
            binding.icon.setImageResource(R.drawable.wallpaper_click_favorite)
            bean.liked = true
            // This event is logged only when a favorite is added.
            CoroutineResults.logEvent(feedView.context, "theme_click_favorite")
            ThemeApplyHelper.setFavorite(feedView.context, bean.themeId, true)
        } else {
            ThemeApplyHelper.removeFavorite(feedView.context, bean)
            binding.likeCount.text = (--bean.likeCount).toString()
            bean.liked = false
            binding.icon.setImageResource(R.drawable.wallpaper_click_un_favorite)
            ThemeApplyHelper.setFavorite(feedView.context, bean.themeId, false)
        }
        // The zoom animation plays on both add and remove.
        binding.icon.startAnimation(
            AnimationUtils.loadAnimation(
                feedView.context,
                R.anim.zoom_vanish
            )
        )
    }

}
