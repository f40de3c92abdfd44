/*
 * Toggles a live wallpaper's favorite state when its like control is clicked. The stored favorite
 * flag decides the direction: it is inverted and written back, then the shown count, the preview
 * screen, the adapter row, the icon and the tracker's favorite list are updated to match.
 */
package feed

import tracker.WallpaperTracker
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.tortadex.preview.PreviewActivity
import com.tortadex.wallpaper.WallpaperItem
import databinding.ThemeLatestViewItemBinding
import android.view.View
import storage.FavoriteStorage

class LiveWallpaperLikeListener(
    val feedView: LiveWallpaperFeedView,
    val wallpaper: WallpaperItem,
    val binding: ThemeLatestViewItemBinding,
    val adapter: LiveWallpaperFeedView.FeedAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        var liked = !FavoriteStorage.isFavorite(feedView.context, wallpaper.getId())
        FavoriteStorage.setFavorite(feedView.context, wallpaper.getId(), liked)
        // The shown count is the item's base count plus one only when now liked: a base of 7 shows
        // 8 after liking and 7 after unliking.
        var likeCount = wallpaper.getLikeCount()
        if (liked) {
            likeCount++
        }
        binding.likeCount.text = "" + likeCount
        FavoriteStorage.saveLikeCount(feedView.context, wallpaper.getLikeCount(), wallpaper.getId())
        PreviewActivity.notifyFavoriteChanged(feedView.context, wallpaper, liked)
        adapter.notifyItemChanged(position)
        if (liked) {
            binding.likeIcon.setImageResource(R.drawable.wallpaper_click_favorite)
            // On liking, the item's favorite data is refreshed from the tracker first, and only
            // then is the item added to the tracker's favorites.
            wallpaper.setFavoriteData(WallpaperTracker.queryFavoriteData(feedView.context, wallpaper.getId()))
            WallpaperTracker.addFavorite(feedView.context, wallpaper)
        } else {
            binding.likeIcon.setImageResource(R.drawable.wallpaper_click_un_favorite)
            WallpaperTracker.removeFavorite(feedView.context, wallpaper)
        }
    }

}
