/*
 * A ViewGroup that places children on a grid of equal cells. Each child's LayoutParams hold a
 * column and row; onMeasure turns them into pixel bounds through computeBounds and measures the
 * child exactly to the cell size minus its margins. onLayout then applies those bounds, shifted by
 * a horizontal offset that centers the grid. Rows and columns stay 0 until setGrid runs, and cells
 * default to 200 by 250 pixels.
 */
package com.welrovan.select.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class PageLayout : ViewGroup {
    private var rows: Int = 0
    private var cellHeight = 250
    private var cellWidth = 200
    private var columns: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Always sets four columns; a cell size of zero or less keeps the previous value, so
     * setGrid(3, 0, 0) changes only the row count.
     */
    fun setGrid(rows: Int, cellWidth: Int, cellHeight: Int) {
        columns = 4
        this.rows = rows
        if (cellWidth > 0) {
            this.cellWidth = cellWidth
        }
        if (cellHeight > 0) {
            this.cellHeight = cellHeight
        }
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val cellCountX = columns
        val cellWidth = cellWidth
        // Horizontal offset that centers the grid inside the measured width
        val width =
            (measuredWidth - ((cellWidth + 0) * cellCountX + (paddingRight + paddingLeft) - 0)) / 2
        val count = childCount
        for (i in 0..<count) {
            val child = getChildAt(i)
            // GONE children are still measured in onMeasure but get no layout here.
            if (child.getVisibility() != View.GONE) {
                val st =
                    child.getLayoutParams() as LayoutParams
                // With offset 80, paddingLeft 20, column 1 and leftMargin 10, x is 20 + 200 + 10 =
                // 230, so the child's left edge is 310.
                val childLeft = width + st.x
                val childTop = st.y
                child.layout(
                    childLeft,
                    childTop,
                    childLeft + st.width,
                    childTop + st.height
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The grid size cannot be worked out from an unbounded spec, so either UNSPECIFIED mode
        // throws.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions")
        }
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        // AT_MOST on the width makes both sizes wrap the grid: four columns of 200 with padding 40
        // give 840, and three rows of 250 with no padding give 750; the height mode is not checked
        // here.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize =
                (columns - 1) * 0 + cellWidth * columns + (paddingRight + paddingLeft)
            heightSize =
                (rows - 1) * 0 + cellHeight * rows + (paddingBottom + paddingTop)
        }
        val count = childCount
        var i = 0
        while (i < count) {
            val child = getChildAt(i)
            val st = child.getLayoutParams() as LayoutParams
            // This must run before measure, and before onLayout, which reads the x, y, width and
            // height it sets.
            st.computeBounds(cellWidth, cellHeight, paddingLeft, paddingTop)
            child.measure(
                MeasureSpec.makeMeasureSpec(
                    st.width,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    st.height,
                    MeasureSpec.EXACTLY
                )
            )
            i++
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    class LayoutParams : MarginLayoutParams {
        var x: Int = 0
            private set
        var y: Int = 0
            private set
        private var row: Int = 0
        private var column: Int = 0

        /**
         * Defaults to column 0, row 0, and its FILL_PARENT sizes are replaced in computeBounds.
         */
        constructor() : super(FILL_PARENT, FILL_PARENT)

        constructor(column: Int, row: Int) : super(FILL_PARENT, FILL_PARENT) {
            this.column = column
            this.row = row
        }

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)

        /**
         * Example: cellWidth 200 with margins of 10 on each side gives width 180, and at column 2
         * with paddingLeft 20, x is 20 + 400 + 10 = 430.
         */
        fun computeBounds(
            cellWidth: Int,
            cellHeight: Int,
            paddingLeft: Int,
            paddingTop: Int
        ) {
            val column = column
            val row = row
            val hMargins = leftMargin + rightMargin
            width = cellWidth - hMargins
            val vMargins = topMargin + bottomMargin
            height = cellHeight - vMargins
            x = paddingLeft + (column * (cellWidth + 0)) + leftMargin
            y = paddingTop + (row * (cellHeight + 0)) + topMargin
        }

        /**
         * Prints the cell position as column then row.
         */
        override fun toString(): String {
            return "($column, $row)"
        }
    }
}
