/*
 * Drops clicks that arrive within interval milliseconds of the last accepted click, and passes the
 * rest to the callback.
 */
package ui.click

import android.view.View

//点击事件 间隔单位毫秒
class ThrottledClickListener(
    private val event: (View) -> Unit, //点击回调
    private val interval: Int = 600
) : View.OnClickListener {

    companion object {
        /**
         * This is a companion field, so all instances share one throttle window; the sentinel
         * means no click has been accepted yet.
         */
        private var lastClickTime: Long = -12345678910L
    }

    override fun onClick(v: View) {
        /*
        * 2个onClick事件之间的间隔
        * 第一次点击
        * 固定间隔时间内第二次点击
        * 固定间隔时间外的点击
        * */
        val currentTime = System.currentTimeMillis() //当前点击的时间
        when {
            lastClickTime == -12345678910L -> { //第一次点击
                lastClickTime = currentTime
                event(v)
            }

            // Example: with interval 600 and the last click at 1000, a click at 1600 is dropped
            // and one at 1601 is accepted.
            currentTime - lastClickTime < 0 || currentTime - lastClickTime > interval -> {
                lastClickTime = System.currentTimeMillis() //时间回拨，或者间隔时间外的点击
                event(v)
            }

        }
    }

}
