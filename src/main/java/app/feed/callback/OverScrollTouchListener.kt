package app.feed.callback

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Turns a drag on a view into offsets for [callback]: onOffsetChanged while it moves, onAbortOverScroll when let go. */
class OverScrollTouchListener(private val callback: DimensionCallback) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val dx = (event.rawX - downX).toInt()
        val dy = (event.rawY - downY).toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            // Once a drag has gone down, moves back above the start still report a zero offset,
            // and the release always aborts it.
            MotionEvent.ACTION_MOVE -> if (dy > 0 || dragging) {
                dragging = true
                callback.onOffsetChanged(dx, dy.coerceAtLeast(0))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                callback.onAbortOverScroll(dx, dy.coerceAtLeast(0))
            }
        }
        return true
    }
}
