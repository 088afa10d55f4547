/*
 * Pager adapter with a fixed page count; each page is a RecyclerView created up front and kept for
 * the adapter's life. Each instantiateItem installs a new RankRvAdapter for that position, so data
 * shown earlier is replaced. updatePage pushes fetched data into a page's adapter and uses
 * rankTabs to map a position to its tab index.
 */
package com.meta.home.rank

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.home.analytics.ToggleConfig

class RankViewPagerAdapter(private val context : Context , private val pageCount : Int) : PagerAdapter() {
    /**
     * Position i in the pager always maps to element i here.
     */
    private val recyclerViews = ArrayList<RecyclerView>(pageCount)

    private var rankTabs  : ArrayList<RankTabEnum>? = null
    
    init {
        for (i in 1..pageCount) {
            recyclerViews.add(RecyclerView(context))
        }
    }    
    
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun getCount(): Int = pageCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recyclerView = recyclerViews[position]
        recyclerView.adapter = RankRvAdapter(context,position)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Views are reused, so this check stops a view from being added to the same container
        // twice.
        if (recyclerView.parent != container) {
            container.addView(recyclerView)
        }
        return recyclerView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Returns false, not true, when the position is out of range or the page has no RankRvAdapter.
     */
    fun isPageEmpty(position: Int) : Boolean {
        return try {
            val adapter = recyclerViews[position].adapter as RankRvAdapter
            adapter.hasData().not()
        } catch (e: Throwable) {
            false
        }

    }

    fun setRankTabs(rankTabs: java.util.ArrayList<RankTabEnum>?) {
        this.rankTabs = rankTabs
    }
    
    //更新当前vp数据
    fun updatePage(position: Int , data : RankRvItemBean , isChangeIntroTop : Boolean) {
        val recyclerView = recyclerViews[position]
        (recyclerView.adapter as? RankRvAdapter)?.run {
            setLoadEnd(data.data.isEnd)
            // An out-of-range position is caught here and skips setTabIndex; a null rankTabs sets
            // tab index 0.
            runCatching {
                var index = 0
                rankTabs?.get(position)?.let {
                    index = it.index
                }
                setTabIndex(index)
            }
            if (ToggleConfig.isRankChangeIntro) {
                setChangeIntroTop(isChangeIntroTop)
            }
            // A load-more result appends to the list; any other result replaces it.
            if (isLoadMore()) {
                addGames(data.data.games)
            } else {
                setGames(data.data.games)
            }
            notifyDataSetChanged()
        }
    }
    
    fun getRecyclerView(position : Int) : RecyclerView {
        return recyclerViews[position]
    }
}
