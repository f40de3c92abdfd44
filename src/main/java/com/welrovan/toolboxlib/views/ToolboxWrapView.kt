package com.welrovan.toolboxlib.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the custom view of a toolbox item in place of its icon.
 */
class ToolboxWrapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
