/*
 * Gives each cell of the two-column feed grid its spacing. Outer edges get the full itemSpacing,
 * the gap between the columns gets half from each side, and the first row gets no top offset. The
 * trailing cell at position themeDataList.size keeps the base offsets.
 */
package com.welrovan.theme.store.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ThemeFeedSpacingDecoration(private val feedView: ThemeFeedView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state);
        val itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == feedView.themeDataList.size) return;
        val spacing = feedView.itemSpacing / 2;
        // Even positions are treated as the left column; e.g. with itemSpacing 16, position 2 gets
        // left 16, top 8, right 8 and bottom 8.
        if (itemPosition % 2 == 0) {
            outRect.set(feedView.itemSpacing, if (itemPosition < feedView.spanCount) 0 else spacing, spacing, spacing);
        } else {
            outRect.set(spacing, if (itemPosition < feedView.spanCount) 0 else spacing, feedView.itemSpacing, spacing);
        }
    }
}
