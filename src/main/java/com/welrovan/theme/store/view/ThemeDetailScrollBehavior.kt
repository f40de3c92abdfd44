/*
 * Places a RecyclerView directly below a sibling RecyclerView plus the view with id header. During
 * vertical nested scrolls it shifts that RecyclerView by the scroll delta within [-headerOffset,
 * 0]. Unlike the header behavior, onNestedPreScroll here does not check whether the list is
 * scrolled to its top.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R
import com.welrovan.theme.store.ThemeDetailActivity
import util.DensityUtils

class ThemeDetailScrollBehavior(private val context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private val Context.headerOffset: Int
        get() = if (this is ThemeDetailActivity) {
            // Unlike the header behavior's offset, this leaves out the header's measured height:
            // elevation + container top padding - toolbar height + 4, truncated to Int.
            val am = (resources.getDimension(R.dimen.design_appbar_elevation) + binding.contentContainer.paddingTop - binding.toolbar.height + 4).toInt()
            am
        } else {
            resources.getDimension(R.dimen.design_appbar_elevation).toInt() + DensityUtils.dip2px(context, 6f)
        }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val scroll = child as RecyclerView
        // Any sibling RecyclerView counts as a dependency, so every change to one re-runs
        // onDependentViewChanged.
        return dependency is RecyclerView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        val scroll = child as RecyclerView
        val header = parent.findViewById<View>(R.id.header)
        // For example, a dependency at y 0 with height 200 and a header 300 tall puts this list at
        // y 500. header!! throws if the parent has no view with id header.
        scroll.y = dependency.y + dependency.measuredHeight + header!!.measuredHeight
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        val scroll = child as RecyclerView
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
        val scroll = child as RecyclerView
        // Uses the same three-case gate and clamp as the header, applied to this list's own
        // translation.
        if (scroll.translationY < 0f && scroll.translationY > -context.headerOffset || scroll.translationY == 0f && dy > 0 || scroll.translationY <= -context.headerOffset && dy < 0) {
            var updatedTranslation = scroll.translationY - dy
            if (updatedTranslation > 0) updatedTranslation = 0f
            if (updatedTranslation < -context.headerOffset) updatedTranslation = -context.headerOffset.toFloat()
            scroll.translationY = updatedTranslation
            consumed[1] = dy
        }

        consumed.toString()
    }
}
