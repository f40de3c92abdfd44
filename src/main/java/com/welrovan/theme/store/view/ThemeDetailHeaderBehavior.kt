/*
 * Slides a RecyclerView header upward through its translationY during vertical nested scrolls, but
 * only while the scrolling grid list rests at its very top. onStartNestedScroll accepts vertical
 * scrolls. onNestedPreScroll then moves the header within [-headerOffset, 0] before the list
 * itself scrolls. onStopNestedScroll leaves the translation where it ended.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R
import com.welrovan.theme.store.ThemeDetailActivity
import util.DensityUtils

class ThemeDetailHeaderBehavior(private val context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Pixel distance the header may travel up, recomputed on every access from current
     * measurements. In ThemeDetailActivity it is elevation + container top padding + header
     * measured height - toolbar height + 4, e.g. 8 + 16 + 300 - 168 + 4 = 160. Anywhere else it is
     * elevation plus 6dp.
     */
    private val Context.headerOffset: Int
        get() = if (this is ThemeDetailActivity) {
            val contentTopPadding = resources.getDimension(R.dimen.design_appbar_elevation) + binding.contentContainer.paddingTop
            (contentTopPadding + binding.header.measuredHeight - binding.toolbar.height + 4).toInt()
        } else {
            resources.getDimension(R.dimen.design_appbar_elevation).toInt() + DensityUtils.dip2px(context, 6f)
        }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // The view this behavior is attached to must be a RecyclerView, or this cast throws.
        val header = child as RecyclerView
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val header = child as RecyclerView
        if (target is RecyclerView) {
            val layoutManager = target.layoutManager
            if (layoutManager is GridLayoutManager) {
                // Adapter position of the first attached child, or 0 when the layout has no
                // children yet.
                val firstVisiblePosition = if (layoutManager.childCount > 0 && layoutManager.getChildAt(0) != null) {
                    layoutManager.getPosition(layoutManager.getChildAt(0)!!)
                } else {
                    0
                }
                // only move the header while the list is scrolled to its very top
                if (firstVisiblePosition == 0 && (layoutManager.getChildAt(0) == null || layoutManager.getChildAt(0)!!.top == target.paddingTop)) {
                    // Moves the header when it is part way, when it is at rest and dy > 0, or when
                    // it is fully collapsed and dy < 0. At rest with dy <= 0, or collapsed with dy
                    // >= 0, the list scrolls normally.
                    if (header.translationY < 0f && header.translationY > -context.headerOffset || header.translationY == 0f && dy > 0 || header.translationY <= -context.headerOffset && dy < 0) {
                        // Clamped to [-headerOffset, 0]; e.g. offset 160, translation -150 and dy
                        // 30 give -180, which is stored as -160.
                        var updatedTranslation = header.translationY - dy
                        if (updatedTranslation > 0) updatedTranslation = 0f
                        if (updatedTranslation < -context.headerOffset) updatedTranslation = -context.headerOffset.toFloat()
                        header.translationY = updatedTranslation
                        // All of dy is reported as consumed even when clamping moved the header
                        // less, so the list scrolls by none of this pass.
                        consumed[1] = dy
                    }
                }
            }
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        val header = child as RecyclerView
        super.onStopNestedScroll(coordinatorLayout, header, target, type)
    }
}
