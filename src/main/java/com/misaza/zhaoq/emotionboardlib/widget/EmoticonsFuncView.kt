/*
 * Keeps the set indicator in step with the pager: setAdapter keeps the adapter, reports the first
 * set at once and each selected page after that through showSet, and setCurrentPageSet pages to a
 * given set.
 */
package com.misaza.zhaoq.emotionboardlib.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.misaza.zhaoq.emotionboardlib.adapter.PageSetAdapter
import com.misaza.zhaoq.emotionboardlib.entity.PageSetEntity

/**
 * The emoticon panel's pager, a page per set. It tells the listener which set shows, at its first
 * page, whenever the page changes.
 */
class EmoticonsFuncView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface OnIndicatorListener {
        fun emoticonSetChanged(pageSetEntity: PageSetEntity)
        fun playTo(position: Int, pageSetEntity: PageSetEntity)
        fun playBy(oldPosition: Int, newPosition: Int, pageSetEntity: PageSetEntity)
    }

    private var indicatorListener: OnIndicatorListener? = null
    private var pageSetAdapter: PageSetAdapter? = null

    /**
     * Set this before setAdapter, or the first set's report goes to no listener.
     */
    fun setOnIndicatorListener(listener: OnIndicatorListener) {
        indicatorListener = listener
    }

    fun setAdapter(adapter: PageSetAdapter) {
        super.setAdapter(adapter)
        pageSetAdapter = adapter
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showSet(adapter.getPageSets()[position])
        })
        // onPageSelected does not fire for the starting page, so the first set is reported here;
        // an empty adapter reports nothing.
        adapter.getPageSets().firstOrNull()?.let { showSet(it) }
    }

    fun setCurrentPageSet(pageSetEntity: PageSetEntity) {
        // Before setAdapter this returns without paging; a set not in the adapter gives index -1.
        currentItem = pageSetAdapter?.getPageSets()?.indexOf(pageSetEntity) ?: return
    }

    private fun showSet(pageSet: PageSetEntity) {
        indicatorListener?.emoticonSetChanged(pageSet)
        indicatorListener?.playTo(0, pageSet)
    }
}
