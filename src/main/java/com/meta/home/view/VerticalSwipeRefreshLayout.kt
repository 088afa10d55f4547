/*
 * Keeps pull-to-refresh from intercepting touch gestures that travel far horizontally, using the
 * down x and the system touch slop.
 */
package com.meta.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class VerticalSwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {
    private val touchSlop: Int
    private var lastTouchX = 0f

    init {
        val conf = ViewConfiguration.get(context)
        touchSlop = conf.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> lastTouchX = ev.x
            // Once the finger is more than touchSlop plus 60 pixels sideways from the down point,
            // interception is refused for that event and the parent logic is skipped, so a child
            // keeps the gesture.
            MotionEvent.ACTION_MOVE -> if (Math.abs(ev.x - lastTouchX) > touchSlop + 60) return false
            else -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
