/*
 * Tells the given feed view's adapter that all of its data changed.
 */
package com.welrovan.theme.store.view

internal class LiveFeedRefreshAction(private val view: LiveWallpaperFeedView) {
    fun refresh() {
        view.adapter.notifyDataSetChanged()
    }
}
