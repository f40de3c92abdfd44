/*
 * Stacks its children vertically like a LinearLayout and tracks whether any child is marked
 * scrollable through scroll flags read from XML. Every child carries this class's LayoutParams:
 * checkLayoutParams rejects other types, and the generate methods convert them. onLayout reads
 * those params to update hasScrollFlags and refresh the drawable state. A window-insets listener
 * keeps the latest insets when the view fits system windows and passes them on unconsumed.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welrovan.theme.R

class ThemeAppBarLayout(
  context: Context,
  attrs: AttributeSet?
) : LinearLayout(context, attrs) {
  /**
   * True when at least one child's isScrollable holds; recomputed after each layout pass.
   */
  private var hasScrollFlags = false
  private var drawableState: IntArray? = IntArray(2)
  /**
   * Last insets seen while fitsSystemWindows is on; null otherwise.
   */
  private var lastInsets: WindowInsetsCompat? = null

  init {
    orientation = VERTICAL
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Bounds outlines give the bar a rectangular shadow when it has elevation.
      outlineProvider = ViewOutlineProvider.BOUNDS
    }
    val a = context.obtainStyledAttributes(
      attrs, R.styleable.ThemeAppBarLayout, 0, R.style.Widget_ColorAppBarLayout
    )
    // A set background is resolved through AppCompatResources; a value that is not a resource, or
    // one that fails to load, sets the background to null rather than leaving it unchanged.
    if (a.hasValue(R.styleable.ThemeAppBarLayout_android_background)) {
      var background: Drawable? = null
      try {
        val resId = a.getResourceId(R.styleable.ThemeAppBarLayout_android_background, -1)
        if (resId != -1) {
          background = AppCompatResources.getDrawable(context, resId)
        }
      } catch (e: Exception) {
      }
      ViewCompat.setBackground(this, background)
    }
    if (a.hasValue(R.styleable.ThemeAppBarLayout_expanded)) {
      a.getBoolean(R.styleable.ThemeAppBarLayout_expanded, false)
      requestLayout()
    }
    a.recycle()
    // Returning the insets unconsumed lets them continue on to the children.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
      onApplyInsets(this, v, insets)
      insets
    }
  }

  override fun generateDefaultLayoutParams(): LayoutParams {
    return LayoutParams()
  }

  override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
    return LayoutParams(context, attrs)
  }

  override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
    return toAppBarLayoutParams(p)
  }

  /**
   * A false result here makes the framework convert the params through generateLayoutParams before
   * adding a child.
   */
  override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
    return p is LayoutParams
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    val count = childCount
    run {
      var i = 0
      while (i < count) {
        val child = getChildAt(i)
        val childLp = child.layoutParams as LayoutParams
        val interpolator = childLp.scrollInterpolator
        if (interpolator != null) {
          break
        }
        i++
      }
    }
    val lastVisibleChild = childCount
    var flagSeen = false
    for (index in 0 until lastVisibleChild) {
      val child = getChildAt(index)
      val childLp = child.layoutParams as LayoutParams
      val flags = childLp.isScrollable
      if (flags) {
        flagSeen = true
        break
      }
    }
    // A child counts only if its isScrollable holds, and the drawable state is refreshed only when
    // that answer changes between layouts.
    if (hasScrollFlags != flagSeen) {
      hasScrollFlags = flagSeen
      refreshDrawableState()
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    height
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray? {
    if (drawableState == null) {
      drawableState = IntArray(2)
    }
    return super.onCreateDrawableState(extraSpace)
  }

  class LayoutParams : LinearLayout.LayoutParams {
    private var scrollFlags = 0
    /**
     * Loaded from layout_scrollInterpolator only when that attribute is present; null otherwise.
     */
    var scrollInterpolator: Interpolator? = null
      private set

    constructor(c: Context, attrs: AttributeSet?) : super(
      c,
      attrs
    ) {
      val a = c.obtainStyledAttributes(attrs, R.styleable.ThemeAppBarLayout_Layout)
      // Missing flags default to 0, which makes the child not scrollable.
      scrollFlags = a.getInt(R.styleable.ThemeAppBarLayout_Layout_layout_scrollFlags, 0)
      if (a.hasValue(R.styleable.ThemeAppBarLayout_Layout_layout_scrollInterpolator)) {
        val resId = a.getResourceId(
          R.styleable.ThemeAppBarLayout_Layout_layout_scrollInterpolator,
          0
        )
        scrollInterpolator = AnimationUtils.loadInterpolator(c, resId)
      }
      a.recycle()
    }

    /**
     * Default params fill the width and wrap the height.
     */
    constructor() : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    constructor(p: ViewGroup.LayoutParams) : super(p) {}
    constructor(source: ViewGroup.MarginLayoutParams) : super(source) {}
    constructor(source: LinearLayout.LayoutParams) : super(source) {}

    /**
     * Needs SCROLL_FLAG_SCROLL plus at least one collapse flag: 0x3 and 0x9 are scrollable, while
     * 0x1 and 0x8 alone are not.
     */
    val isScrollable: Boolean
      get() = (scrollFlags and SCROLL_FLAG_SCROLL) == SCROLL_FLAG_SCROLL &&
              (scrollFlags and (SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED)) != 0

    companion object {
      const val SCROLL_FLAG_SCROLL = 0x1
      const val SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 0x2
      const val SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 0x8
    }
  }

  companion object {
    private fun toAppBarLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
      // Each branch picks the most specific copy constructor, so weight and gravity are kept from
      // LinearLayout params and margins from margin params; anything else keeps only width and
      // height.
      return if (p is LinearLayout.LayoutParams) {
        LayoutParams(p)
      } else if (p is ViewGroup.MarginLayoutParams) {
        LayoutParams(p)
      } else {
        LayoutParams(p)
      }
    }
    fun onApplyInsets(abl: ThemeAppBarLayout, v: View, insets: WindowInsetsCompat) {
      var insset:WindowInsetsCompat?=insets
      // Insets are dropped when the bar does not fit system windows, so lastInsets becomes null.
      if (!ViewCompat.getFitsSystemWindows(abl)) {
        insset=null
      }
      if (abl.lastInsets != insset) {
        abl.lastInsets=insset
      }
    }
  }
}
