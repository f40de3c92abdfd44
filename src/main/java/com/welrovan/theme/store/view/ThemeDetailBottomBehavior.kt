/*
 * Keeps a ConstraintLayout pinned directly under the view whose id is appbar inside a
 * CoordinatorLayout, moving it whenever that view changes.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.welrovan.theme.R

class ThemeDetailBottomBehavior constructor(context: Context?, attrs: AttributeSet?)
  : CoordinatorLayout.Behavior<ConstraintLayout>(context, attrs) {

  override fun layoutDependsOn(
    parent: CoordinatorLayout, child: ConstraintLayout, dependency: View
  ): Boolean {
    return dependency.id == R.id.appbar
  }

  override fun onDependentViewChanged(
    parent: CoordinatorLayout, child: ConstraintLayout, dependency: View
  ): Boolean {
    // For example, an appbar at y -120 with measured height 400 puts the child at y 280; returning
    // true reports that the child moved.
    child.y = dependency.y + dependency.measuredHeight
    return true
  }
}
