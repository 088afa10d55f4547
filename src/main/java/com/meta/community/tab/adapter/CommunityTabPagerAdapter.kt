/*
 * Supplies the community tab pager's fragments from a list of tab infos: a first tab maps to the
 * recommend fragment, a second tab to the community fragment, and any other tab also to the
 * recommend fragment. Item ids come from the tab ids. getItemPosition maps an existing fragment
 * back to the index of the first tab of its kind.
 */
package com.meta.community.tab.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.community.tab.CommunityTabInfo
import com.meta.community.tab.CommunityCommunityTabFragment
import com.meta.community.tab.recommend.CommunityRecommendTabFragment
import com.meta.p4n.trace.L

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed; the
 * others stay started.
 */
class CommunityTabPagerAdapter constructor(
    private var mTabs: ArrayList<CommunityTabInfo>,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = mTabs.size

    override fun getItem(position: Int): Fragment {
        val tabInfo = mTabs[position]
        return when {
            tabInfo.isFirstTab() -> CommunityRecommendTabFragment.newInstance()
            tabInfo.isSecondTab() -> CommunityCommunityTabFragment.newInstance()
            else -> CommunityRecommendTabFragment.newInstance()
        }
    }

    override fun getItemId(position: Int): Long {
        return mTabs[position].id.toLong()
    }

    /**
     * Returns the index of the first tab whose kind matches the fragment's class; for tabs
     * [second, first], a recommend fragment gets 1. POSITION_NONE, when nothing matches, lets the
     * pager drop that fragment on notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int {
        var i = 0
        mTabs.forEach {
            if (it.isSecondTab()) {
                if (obj is CommunityCommunityTabFragment) {
                    L.d("comm_feed_toggle getItemPosition", i, obj, mTabs)
                    return i
                }
            } else if (it.isFirstTab()) {
                if (obj is CommunityRecommendTabFragment) {
                    L.d("comm_feed_toggle getItemPosition", i, obj, mTabs)
                    return i
                }
            }
            i++
        }
        L.d("comm_feed_toggle getItemPosition 没有符合的", obj, mTabs)
        return POSITION_NONE
    }
}
