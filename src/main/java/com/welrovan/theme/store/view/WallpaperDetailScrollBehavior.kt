package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference

/**
 * Slides the wallpaper detail's previews up while the page below them is scrolled up, back down
 * when it is scrolled down; the pages below follow them (WallpaperDetailPositionBehavior).
 */
class WallpaperDetailScrollBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    var viewPagerRef: WeakReference<ViewPager2>? = null

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean =
        axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int,
                                   consumed: IntArray, type: Int) {
        val moved = (child.translationY - dy).coerceIn(-child.height.toFloat(), 0f)
        consumed[1] = (child.translationY - moved).toInt()
        child.translationY = moved
        viewPagerRef?.get()?.requestLayout()
    }
}
