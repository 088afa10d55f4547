package com.meta.home.rank

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meta.home.R

/**
 * The row of rank tabs above the rank pager, one title per RankTabEnum in pager order. A tap asks
 * the listener to show that page.
 */
class RankTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var tabs = ArrayList<RankTabEnum>()
        private set

    var onTabChangeListener: OnTabChangeListener? = null

    interface OnTabChangeListener {
        /** Shows the page at this position. */
        fun setCurrentTab(index: Int)

        /** Loads this page number of the tab at this position. */
        fun onTabLoadRequested(position: Int, page: Int)

        /** The tabs changed: the pages are built again. */
        fun reloadContent()
    }

    /** The RankTabEnum index of the tab at this position. */
    fun indexAt(position: Int): Int = tabs[position].index

    /** The position of the tab with this RankTabEnum index. */
    fun positionOf(index: Int): Int = tabs.indexOfFirst { it.index == index }

    fun setTabs(tabs: ArrayList<RankTabEnum>, selectFirst: Boolean) {
        this.tabs = ArrayList(tabs)
        removeAllViews()
        tabs.forEachIndexed { position, tab ->
            val title = TextView(context)
            title.text = tab.title
            title.gravity = Gravity.CENTER
            title.textSize = 14f
            title.setTextColor(ContextCompat.getColorStateList(context, R.color.home_rank_tab_text))
            title.setOnClickListener {
                selectTab(position)
                onTabChangeListener?.setCurrentTab(position)
            }
            addView(title, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        if (selectFirst) selectTab(0)
    }

    /** Puts these tabs in place of the current ones and has the pages built again. */
    fun updateTabs(tabs: ArrayList<RankTabEnum>) {
        setTabs(tabs, true)
        onTabChangeListener?.reloadContent()
    }

    fun selectTab(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }
}
