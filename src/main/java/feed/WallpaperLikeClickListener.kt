package feed

import android.view.View
import com.welrovan.theme.store.view.WallpaperFeedView
import databinding.FavoriteItemBinding
import model.WallpaperBean
import util.FavoriteManager

class WallpaperLikeClickListener(
    val bean: WallpaperBean,
    val binding: FavoriteItemBinding,
    val feedView: WallpaperFeedView
) : View.OnClickListener {

    override fun onClick(view: View) {
        val likeCount: Int
        // bean.liked, not stored state, picks the branch. It is flipped only after the count, so
        // the two stay in step: 5 liked becomes 4 unliked.
        if (bean.liked) {
            binding.icon.setImageResource(R.drawable.wallpaper_click_un_favorite)
            FavoriteManager.removeFavorite(feedView.context, bean)
            FavoriteManager.setFavorite(feedView.context, bean.id, false)
            likeCount = bean.likeCount - 1
        } else {
            binding.icon.setImageResource(R.drawable.wallpaper_click_favorite)
            FavoriteManager.addFavorite(feedView.context, bean)
            FavoriteManager.setFavorite(feedView.context, bean.id, true)
            likeCount = bean.likeCount + 1
        }
        // The bean keeps the new count, so the next click starts from the displayed value.
        bean.likeCount = likeCount
        bean.liked = !bean.liked
        binding.likeCount.text = likeCount.toString()
    }

}
