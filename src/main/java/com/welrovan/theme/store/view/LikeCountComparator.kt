package com.welrovan.theme.store.view

import beans.ThemeInfo

internal object LikeCountComparator : (ThemeInfo, ThemeInfo) -> Int {
    override fun invoke(first: ThemeInfo, second: ThemeInfo): Int {
        // Negative when first has more likes, so sorting puts the most liked first. For example,
        // 10 vs 3 gives -7.
        return second.likeNum - first.likeNum
    }
}
