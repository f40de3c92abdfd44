package com.welrovan.theme.store.view

import model.ThemeInfo

/**
 * Orders themes by like count, most liked first.
 */
internal object LikeCountComparator : (Any?, Any?) -> Int {
    override fun invoke(first: Any?, second: Any?): Int {
        // Negative when first has more likes, so sorting puts the most liked first. For example,
        // 10 vs 3 gives -7.
        return (second as ThemeInfo).likeCount - (first as ThemeInfo).likeCount
    }
}
