/*
 * Adds horizontal item spacing for a horizontal list. The first item gets the wider spacing on its
 * leading side, the last on its trailing side, and the rest get the narrower edge spacing on both
 * sides, mirrored for right-to-left layouts.
 */
package feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    private var spacing: Int = 0
    private var edgeSpacing: Int = 0
    private val includeLast: Boolean = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        // A view without a position gives -1. With an empty adapter, that matches itemCount - 1
        // and takes the last-item branch.
        val position: Int = parent.getChildAdapterPosition(view)
        // The dimensions are reread on every call, so the fields only hold the latest values.
        spacing = parent.resources.getDimension(R.dimen.dp_18).toInt()
        edgeSpacing = parent.resources.getDimension(R.dimen.dp_15).toInt()
        // Right-to-left only when DensityUtils.rtl is set and the parent is not laid out
        // left-to-right.
        val isLtr = !(DensityUtils.rtl && parent.layoutDirection != View.LAYOUT_DIRECTION_LTR)
        if (position == 0) {
            outRect.left = if (isLtr) spacing else edgeSpacing
            outRect.right = if (isLtr) edgeSpacing else spacing
        } else if (includeLast && position == adapter.itemCount - 1) {
            outRect.right = if (isLtr) spacing else edgeSpacing
            outRect.left = if (isLtr) edgeSpacing else spacing
        } else {
            outRect.left = edgeSpacing
            outRect.right = edgeSpacing
        }
    }
}
