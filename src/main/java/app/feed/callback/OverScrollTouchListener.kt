package app.feed.callback

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Turns a drag on a view into offsets for [callback]: onOffsetChanged while it moves, onAbortOverScroll when let go. */
class OverScrollTouchListener(private val callback: DimensionCallback) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val dx = (event.rawX - downX).toInt()
        val dy = (event.rawY - downY).toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> if (dy > 0) callback.onOffsetChanged(dx, dy)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dy > 0) callback.onAbortOverScroll(dx, dy)
        }
        return true
    }
}
