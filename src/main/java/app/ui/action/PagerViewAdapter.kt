/*
 * Serves a fixed list of prebuilt views as ViewPager pages. A page's view is added to the pager
 * when the pager asks for it and removed when the pager drops it.
 */
package app.ui.action

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Shows the given views as the pages of a pager. */
class PagerViewAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount(): Int = views.size

    /**
     * instantiateItem returns the view itself as the page's key object, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
