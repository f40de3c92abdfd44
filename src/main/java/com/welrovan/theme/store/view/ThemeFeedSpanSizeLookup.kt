package com.welrovan.theme.store.view

import androidx.recyclerview.widget.GridLayoutManager

/** The feed's "more" item, after the last theme, takes the whole row; each theme one column. */
class ThemeFeedSpanSizeLookup(private val feedView: ThemeFeedView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (position == feedView.themeDataList.size) feedView.spanCount else 1
}
