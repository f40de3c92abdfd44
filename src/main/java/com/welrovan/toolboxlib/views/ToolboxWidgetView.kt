package com.welrovan.toolboxlib.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base of the sections that the toolbox adds under its two grids; each inflates its own layout
 * into itself.
 */
open class ToolboxWidgetView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr)
