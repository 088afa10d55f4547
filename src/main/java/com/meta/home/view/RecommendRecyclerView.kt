/*
 * Lets a RecyclerView swallow touch events on demand. Before each dispatch it asks an optional
 * listener; when that returns true, the event is reported as handled and never reaches the list or
 * its children.
 */
package com.meta.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecommendRecyclerView: RecyclerView {
    private var dispatchTouchEventListener: DispatchTouchEventListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        /**
         * 获取消费事件标记
         */
        return if (dispatchTouchEventListener?.consumeTouchEvent() == true) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    fun setOnDispatchTouchEventListener(dispatchTouchEventListener: DispatchTouchEventListener) {
        this.dispatchTouchEventListener = dispatchTouchEventListener
    }

    interface DispatchTouchEventListener {
        fun consumeTouchEvent(): Boolean
    }
}
