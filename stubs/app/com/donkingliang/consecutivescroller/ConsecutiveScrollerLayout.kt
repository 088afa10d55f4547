// Stand-in for ConsecutiveScroller's ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller, on JitPack, not on
// Maven Central): the layout that stacks its children and scrolls them as one list. This one stacks them as a vertical
// LinearLayout does (layout_weight included); it has no scrolling of its own.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class ConsecutiveScrollerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        orientation = VERTICAL
    }
}
