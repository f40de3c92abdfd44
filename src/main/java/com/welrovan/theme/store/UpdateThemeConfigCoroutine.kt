/*
 * Tells the preview activity's adapter its data changed, so the list redraws.
 */
package com.welrovan.theme.store

class UpdateThemeConfigCoroutine(private val activity: ThemePreviewActivity) {

    suspend fun updateThemeConfig() {
        activity.adapter.notifyDataSetChanged()
    }
}
