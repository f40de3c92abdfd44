/*
 * A RecyclerView that passes touch handling and listener removal through unchanged and remembers
 * the listener most recently given to setOnScrollListener.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    var scrollListener: OnScrollListener? = null
        private set

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return super.onTouchEvent(e)
    }

    override fun removeOnScrollListener(listener: OnScrollListener) {
        super.removeOnScrollListener(listener)
    }

    /**
     * Only this path updates scrollListener; removeOnScrollListener leaves it holding the last
     * value set here.
     */
    override fun setOnScrollListener(listener: OnScrollListener?) {
        super.setOnScrollListener(listener)
        scrollListener = listener
    }

}
