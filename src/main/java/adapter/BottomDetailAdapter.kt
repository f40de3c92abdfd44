/*
 * Supplies the pages of a ViewPager2 from a list of argument bundles, one fragment per bundle.
 * Each page reads its wallpaper from a copy of its bundle, shows the name and like state, and
 * toggles the favorite through FavoriteManager when the like button is tapped. A tap on the
 * download button goes to the hosting activity, which has to implement
 * WPHeaderPreviewAdapter.Listener.
 */
package adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import bean.WallpaperBean
import com.welrovan.theme.R
import databinding.LayoutWpDetailFragmentBinding
import util.FavoriteManager

/** The wallpaper detail's lower pages, one per wallpaper (its "wallpaper_data"): name, like, Download. */
class BottomDetailAdapter(activity: FragmentActivity, private val pages: List<Bundle>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = pages.size

    /**
     * The bundle is copied before "position" is added, so the caller's bundles stay unchanged and
     * each page learns its own index.
     */
    override fun createFragment(position: Int): Fragment =
        DetailPageFragment().apply { arguments = Bundle(pages[position]).apply { putInt("position", position) } }

    class DetailPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding: LayoutWpDetailFragmentBinding =
                DataBindingUtil.inflate(inflater, R.layout.layout_wp_detail_fragment, container, false)
            // The cast throws if "wallpaper_data" is absent or holds another type.
            val bean = requireArguments().getSerializable("wallpaper_data") as WallpaperBean
            val position = requireArguments().getInt("position")
            binding.nameText.text = bean.name
            showLike(binding, bean)
            binding.likeButton.setOnClickListener {
                // The new state is the opposite of what FavoriteManager holds, not of
                // bean.isFavorite. For example, with likeCount 7 and no stored favorite, a tap
                // sets isFavorite true and likeCount 8, adds the bean, and stores the flag.
                bean.isFavorite = !FavoriteManager.isFavorite(requireContext(), bean.wallpaperId)
                bean.likeCount += if (bean.isFavorite) 1 else -1
                if (bean.isFavorite) FavoriteManager.addFavorite(requireContext(), bean)
                else FavoriteManager.removeFavorite(requireContext(), bean)
                FavoriteManager.setFavorite(requireContext(), bean.wallpaperId, bean.isFavorite)
                showLike(binding, bean)
            }
            // The host activity is cast when the button is tapped, so a host that does not
            // implement WPHeaderPreviewAdapter.Listener throws ClassCastException at that moment.
            binding.downloadButton.setOnClickListener {
                (requireActivity() as WPHeaderPreviewAdapter.Listener).onDownloadClick(position, binding.downloadButton)
            }
            return binding.root
        }

        /**
         * The icon follows the state stored by FavoriteManager, while the count comes from the
         * bean held by this page.
         */
        private fun showLike(binding: LayoutWpDetailFragmentBinding, bean: WallpaperBean) {
            val liked = FavoriteManager.isFavorite(requireContext(), bean.wallpaperId)
            binding.likeButton.setImageResource(if (liked) R.drawable.like_item else R.drawable.like)
            binding.likeCount.text = bean.likeCount.toString()
        }
    }
}
