package com.welrovan.theme.store

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spreads the preview's four columns of icons over the screen: 2.5% of its width round each cell. */
class PreviewAdapterItemDecoration(private val activity: ThemePreviewActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (activity.dm.widthPixels * 0.1 / 8).toInt()
        outRect.set(gap, gap, gap, gap)
    }
}
