// Stand-in for ConsecutiveScroller's IConsecutiveScroller (com.donkingliang.consecutivescroller, on JitPack, not on
// Maven Central), under the name the code imports: a child of ConsecutiveScrollerLayout that scrolls inside itself.
package app.scroller.api

import android.view.View

interface ConsecutiveScrollable {

    /** The view that scrolls now (the layout scrolls it before or after itself). */
    fun getCurrentScrollerView(): View

    /** The views that scroll inside this child. */
    fun getScrolledViews(): List<View>
}
