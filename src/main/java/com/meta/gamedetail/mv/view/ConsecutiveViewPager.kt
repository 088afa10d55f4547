/*
 * Lets a ViewPager take part in consecutive scrolling by reporting which view should take vertical
 * scrolling. getCurrentScrollerView returns the pager itself while any child says it is scrolling
 * horizontally. Otherwise it returns the page whose left edge matches the current scroll offset.
 * getScrolledViews lists every page.
 */
package com.meta.gamedetail.mv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.scroller.api.ConsecutiveScrollable
import app.base.module.widget.scroll.HorScrollable

class ConsecutiveViewPager : ViewPager, ConsecutiveScrollable {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getCurrentScrollerView(): View {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // A child that is mid horizontal scroll takes priority, so the pager is returned
            // instead of a page.
            if (childAt is HorScrollable && childAt.isHorScrolling()) {
                return this
            }
        }
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // A page is current when its x equals scrollX. With 1080px pages and scrollX 1080, the
            // child at x 1080 is chosen. Mid-swipe no child may match, and the pager is returned.
            if (childAt.x == scrollX.toFloat()) {
                return childAt
            }
        }
        return this
    }

    override fun getScrolledViews(): List<View> {
        val list: MutableList<View> = ArrayList()
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                list.add(childAt)
            }
        } else {
            list.add(this)
        }
        return list
    }

}
