/*
 * Toggles a wallpaper's favorite state on click. The icon and FavoriteManager's stored list and
 * flag are updated first, then the bean's like count and flag change and the new count is shown.
 */
package feed

import android.view.View
import com.welrovan.theme.store.view.WallpaperFeedView
import databinding.WallpaperFeedItemViewBinding
import bean.WallpaperBean
import util.FavoriteManager

class WallpaperLikeClickListener(
    val bean: WallpaperBean,
    val binding: WallpaperFeedItemViewBinding,
    val feedView: WallpaperFeedView
) : View.OnClickListener {

    override fun onClick(view: View) {
        val likeCount: Int
        // bean.isFavorite, not stored state, picks the branch. It is flipped only after the count, so
        // the two stay in step: 5 liked becomes 4 unliked.
        if (bean.isFavorite) {
            binding.likeButton.setImageResource(R.drawable.wallpaper_click_un_favorite)
            FavoriteManager.removeFavorite(feedView.context, bean)
            FavoriteManager.setFavorite(feedView.context, bean.wallpaperId, false)
            likeCount = bean.likeCount - 1
        } else {
            binding.likeButton.setImageResource(R.drawable.wallpaper_click_favorite)
            FavoriteManager.addFavorite(feedView.context, bean)
            FavoriteManager.setFavorite(feedView.context, bean.wallpaperId, true)
            likeCount = bean.likeCount + 1
        }
        // Writing the count back means the next click starts from the new value rather than the
        // original.
        bean.likeCount = likeCount
        bean.isFavorite = !bean.isFavorite
        // The shown text always equals the bean's stored count after the toggle.
        binding.likeCount.text = likeCount.toString()
    }

}
