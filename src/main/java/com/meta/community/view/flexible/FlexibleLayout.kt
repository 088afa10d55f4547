/*
 * Adds a pull-down gesture on top of a FrameLayout. Chained setters configure it.
 * onInterceptTouchEvent watches the drag and takes the gesture once a pull may start and the
 * finger has moved down past the touch slop. From then on onTouchEvent scales the header by the
 * clamped distance. On release it resets the header and, if the pull reached the trigger height,
 * starts a refresh. The refreshing flag blocks new pulls until finishRefresh.
 */
package com.meta.community.view.flexible

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar
import torterio.core.community.widget.pull.listener.OnRefreshListener

/**
 * Pull to refresh for the circle page. While the ready listener answers true and refreshing is
 * allowed, a downward drag stretches the header (up to the max pull height); let go past the
 * trigger height, it shows the refresh indicator and tells the listener, until finishRefresh.
 */
class FlexibleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var header: View? = null
    private var readyListener: (() -> Boolean)? = null
    private var refreshable = true
    private var refreshSize = 0
    private var maxPullHeight = Int.MAX_VALUE
    private var triggerHeight = 0
    private var refreshListener: OnRefreshListener? = null
    private var indicator: ProgressBar? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var pulling = false
    private var refreshing = false

    fun setHeader(view: View) = apply { header = view }

    fun setReadyListener(listener: () -> Boolean) = apply { readyListener = listener }

    fun setRefreshable(refreshable: Boolean) = apply { this.refreshable = refreshable }

    fun setRefreshSize(size: Int) = apply { refreshSize = size }

    fun setMaxPullHeight(height: Int) = apply { maxPullHeight = height }

    fun setRefreshTriggerHeight(height: Int) = apply { triggerHeight = height }

    fun setOnRefreshListener(context: Context?, listener: OnRefreshListener) = apply {
        refreshListener = listener
        // Only the first call creates the indicator; later calls just replace the listener.
        if (indicator == null) {
            indicator = ProgressBar(context ?: getContext()).also {
                it.visibility = GONE
                // refreshSize is read here, so setRefreshSize must come before this call.
                // Otherwise the indicator keeps a size of 0.
                addView(it, LayoutParams(refreshSize, refreshSize, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
            }
        }
    }

    fun finishRefresh() {
        refreshing = false
        indicator?.visibility = GONE
    }

    /**
     * With the refresh listener cleared, canPull is false, so no pull can start afterwards.
     */
    fun release() {
        readyListener = null
        refreshListener = null
        header = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                pulling = false
            }
            // Once pulling is true, returning true takes the gesture from the children, which then
            // get a cancel.
            MotionEvent.ACTION_MOVE -> if (canPull() && ev.y - downY > touchSlop) pulling = true
        }
        return pulling
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!pulling) return super.onTouchEvent(ev)
        // An upward drag counts as 0. With maxPullHeight 300, a 450 px drag counts as 300.
        val pulled = (ev.y - downY).coerceIn(0f, maxPullHeight.toFloat())
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> stretch(pulled)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pulling = false
                stretch(0f)
                // A cancel never refreshes. With the default trigger height 0, every released pull
                // refreshes.
                if (ev.actionMasked == MotionEvent.ACTION_UP && pulled >= triggerHeight) {
                    refreshing = true
                    indicator?.visibility = VISIBLE
                    refreshListener?.onRefreshing()
                }
            }
        }
        return true
    }

    /**
     * A missing ready listener counts as ready, since null != false.
     */
    private fun canPull() = refreshable && !refreshing && refreshListener != null && readyListener?.invoke() != false

    /** The header grows from its top edge by half the pulled distance. */
    private fun stretch(pulled: Float) {
        val view = header ?: return
        // The header's height is the divisor below, so nothing is scaled before the header has
        // been laid out.
        if (view.height == 0) return
        // Example: a header 200 px high pulled 100 px gives 1 + 100 / 2 / 200 = 1.25.
        val scale = 1 + pulled / 2 / view.height
        view.pivotY = 0f
        view.scaleX = scale
        view.scaleY = scale
    }
}
