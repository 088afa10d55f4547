/*
 * A consecutive-scroller layout that tells a parent, such as ConsecutiveViewPager, whether it is
 * scrolling horizontally. The answer comes from a callback set by its owner.
 */
package com.meta.gamedetail.mv.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import app.base.module.widget.scroll.HorScrollable

class MetaNestedScrollLayout : ConsecutiveScrollerLayout, HorScrollable {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // Any failure while dispatching is swallowed and the event is reported as not handled
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Each call to setHorScrollingCallback replaces it, and passing null clears it.
     */
    private var horScrollingCallback: (() -> Boolean)? = null

    fun setHorScrollingCallback(function: (() -> Boolean)?) {
        horScrollingCallback = function
    }

    /**
     * With no callback set, this reports that the layout is not scrolling horizontally.
     */
    override fun isHorScrolling(): Boolean {
        val last = horScrollingCallback?.invoke()
        return last ?: false
    }
}
