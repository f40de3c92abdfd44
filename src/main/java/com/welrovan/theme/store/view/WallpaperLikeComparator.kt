/*
 * Orders wallpaper beans by like count, highest first, by subtracting first's count from second's.
 */
package com.welrovan.theme.store.view

import bean.WallpaperBean

internal object WallpaperLikeComparator : (WallpaperBean, WallpaperBean) -> Int {
    override fun invoke(first: WallpaperBean, second: WallpaperBean): Int {
        return second.likeCount - first.likeCount
    }
}
