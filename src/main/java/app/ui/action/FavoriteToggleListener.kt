/*
 * Toggles a wallpaper's favorite state from the like button in a feed item. Kind 0 hands the whole
 * toggle to the search grid adapter; any other kind does it here: it swaps the icon, updates
 * FavoriteManager's stored list and per-id flag, then flips the bean's flag.
 */
package app.ui.action

import android.view.View
import app.theme.WallpaperFragment
import com.welrovan.theme.R
import com.welrovan.theme.store.ThemeSearchMainActivity
import databinding.WallpaperFeedItemViewBinding
import util.FavoriteManager
import bean.WallpaperBean

class FavoriteToggleListener(
    private val bean: WallpaperBean,
    private val binding: WallpaperFeedItemViewBinding,
    private val owner: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val wallpaperBean = bean
                val favoriteBinding = binding
                val adapter = owner as ThemeSearchMainActivity.WallpaperGridAdapter
                adapter.toggleWallpaperLike(wallpaperBean, favoriteBinding, adapter)
            }
            else -> {
                val wallpaperBean = bean
                val favoriteBinding = binding
                val fragment = owner as WallpaperFragment
                // The branch reads the state from before the click: a favorite gets the unfavorite
                // icon, is removed and is stored with false.
                if (wallpaperBean.isFavorite) {
                    favoriteBinding.likeButton.setImageResource(R.drawable.cs_store_ic_folder_unfavorite)
                    FavoriteManager.removeFavorite(fragment.context, wallpaperBean)
                    FavoriteManager.setFavorite(fragment.context, wallpaperBean.wallpaperId, false)
                } else {
                    favoriteBinding.likeButton.setImageResource(R.drawable.cs_store_ic_folder_favorite)
                    FavoriteManager.addFavorite(fragment.context, wallpaperBean)
                    FavoriteManager.setFavorite(fragment.context, wallpaperBean.wallpaperId, true)
                }
                // Flipped only after both branches run, so they see the old value; for example,
                // true becomes false after the removal.
                wallpaperBean.isFavorite = !wallpaperBean.isFavorite
            }
        }
    }
}
