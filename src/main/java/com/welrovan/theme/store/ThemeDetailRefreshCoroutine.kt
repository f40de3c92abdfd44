/*
 * Tells the recommend adapter its data changed, so the list redraws.
 */
package com.welrovan.theme.store

class ThemeDetailRefreshCoroutine(private val adapter: ThemeDetailActivity.RecommendAdapter) {

    suspend fun refresh() {
        adapter.notifyDataSetChanged()
    }
}
