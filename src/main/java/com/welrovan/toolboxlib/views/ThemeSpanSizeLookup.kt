package com.welrovan.toolboxlib.views

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Every theme cell, the "more" cell included, takes one of the grid's two columns.
 */
class ThemeSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
