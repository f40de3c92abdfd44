/*
 * Estimates a RecyclerView's vertical scroll offset and reports it through onOffsetChanged on each
 * scroll. Each item's height and top are cached once it becomes the first visible item. The offset
 * is the sum of the cached heights of earlier items minus the current item's top. Subclasses
 * supply only onOffsetChanged, and the View scroll callback is a final no-op, so RecyclerView
 * scroll events alone drive it.
 */
package feed

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * View.OnScrollChangeListener exists only from API 23, hence the M requirement.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
abstract class OffsetScrollListener : RecyclerView.OnScrollListener(),
    View.OnScrollChangeListener {

    // Two slots per item: the child's height and its top relative to the padding.
    private var offsets: IntArray? = null
    /**
     * Gets the estimated offset in pixels, once per onScrolled call that gets past the early
     * returns.
     */
    abstract fun onOffsetChanged(offset: Int)
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Throws if no layout manager is attached.
        val layoutManager = recyclerView.layoutManager!!
        // Two slots per item, so 10 items need 20; an empty list returns without reporting
        // anything.
        val size = layoutManager.itemCount * 2
        if (size <= 0) {
            return
        }
        if (offsets == null) {
            offsets = IntArray(size)
        } else if (offsets!!.size < size) {
            val newOffsets = IntArray(size)
            for ((index, i) in newOffsets.withIndex()) {
                newOffsets[index] = if (index < offsets!!.size) offsets!![index] else 0
            }
            offsets = newOffsets
        }
        // The first child is taken as the view of the first visible position, and its size is
        // stored under that position.
        val view = recyclerView.getChildAt(0)
        if (view != null) {
            var firstPos = 0
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                val positions = layoutManager.spanCount
                if (positions > 0) {
                    val into = IntArray(positions)
                    layoutManager.findFirstVisibleItemPositions(into)
                    // With two spans the smaller first position is used; with more spans only the
                    // first span's value counts.
                    firstPos = when (positions) {
                        1 -> into[0]
                        2 -> Math.min(into[0], into[1])
                        else -> into[0]
                    }
                }
            } else if (layoutManager is LinearLayoutManager) {
                firstPos = layoutManager.findFirstVisibleItemPosition()
            }
            // RecyclerView.NO_POSITION (-1) stops here, so nothing is cached and no offset is
            // reported for that scroll.
            if (firstPos < 0) {
                return
            }
            offsets!![(firstPos * 2) + 0] = view.height
            offsets!![(firstPos * 2) + 1] = view.top - recyclerView.paddingTop
        }
        // Computed exactly as the first visible position above, so it names the first visible
        // item, not the last.
        var lastPos = 0
        val manager = recyclerView.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            val positions = manager.spanCount
            if (positions > 0) {
                val into = IntArray(positions)
                manager.findFirstVisibleItemPositions(into)
                lastPos = when (positions) {
                    1 -> into[0]
                    2 -> Math.min(into[0], into[1])
                    else -> into[0]
                }
            }
        } else if (manager is LinearLayoutManager) {
            lastPos = manager.findFirstVisibleItemPosition()
        }

        // Sums the cached heights of all earlier items, then subtracts this item's cached top. For
        // example, heights 100 and 120 for items 0 and 1 with top -30 for item 2 give 250.
        var offset = 0
        // Without a first child, this still runs on previously cached values. Earlier items never
        // cached count as zero height.
        if (offsets != null && lastPos >= 0) {
            for (i in 0 until lastPos) {
                if (i * 2 + 0 < offsets!!.size) {
                    offset += offsets!![i * 2 + 0]
                }
            }
            offset = if (lastPos * 2 + 1 < offsets!!.size) offset - offsets!![lastPos * 2 + 1] else offset
        }
        onOffsetChanged(offset)
    }

    /**
     * Final and empty so subclasses cannot react to View scroll changes.
     */
    final override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) { }
}
