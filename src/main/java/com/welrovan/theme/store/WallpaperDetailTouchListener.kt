/*
 * Watches touches on the wallpaper detail pager, keeping a fake drag going on the bottom pager. On
 * vertical movement, if the header recycler cannot scroll sideways, it schedules message 1000 on
 * the activity handler. The start point is recorded on down, measured against on move and reset on
 * up. Every event returns false, so the view still handles the touch itself.
 */
package com.welrovan.theme.store

import android.os.Message
import android.view.MotionEvent
import android.view.View
import kotlin.math.sqrt

class WallpaperDetailTouchListener(private val activity: WallpaperDetailPagerActivity) :
    View.OnTouchListener {

    private var startX = 0f
    private var startY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // A fake drag is begun on any event that arrives while none is in progress.
        val isScrolling: Boolean = activity.binding.bottomViewPager.isFakeDragging
        if (!isScrolling) {
            activity.binding.bottomViewPager.beginFakeDrag()
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y

            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - startX
                val dy = event.y - startY
                val distance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                if (distance >= 0) {
                    // Any nonzero vertical offset counts as vertical, even when the horizontal
                    // offset is far larger.
                    val isVerticalScroll = dy != 0f
                    // True when the header recycler can scroll left or right.
                    val isRecyclerViewScrolling =
                        activity.binding.wpHeaderRecyclerView.canScrollHorizontally(-1) || activity.binding.wpHeaderRecyclerView.canScrollHorizontally(
                            1
                        )
                    if (isVerticalScroll) {
                        if (!isRecyclerViewScrolling &&
                            !activity.binding.wpHeaderRecyclerView.canScrollHorizontally(dx.toInt())
                        ) {
                            // post message 1000 to the activity's handler, replacing a pending one
                            val msg = Message.obtain(activity.handler)
                            msg.what = 1000
                            msg.obj = 1
                            activity.handler.removeMessages(msg.what)
                            // Each move restarts the 100 ms delay, so the message only fires once
                            // moves pause that long.
                            activity.handler.sendMessageDelayed(msg, 100)
                        }

                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // Resetting means a move without a new down measures from the origin.
                startX = 0f
                startY = 0f
            }

        }

        return false
    }
}
