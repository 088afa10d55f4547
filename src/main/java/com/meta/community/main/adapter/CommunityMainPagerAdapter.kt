/*
 * Pager adapter that builds one CircleBlockFragment per tab entry. Each fragment gets the shared
 * game id, circle id and circle name, plus that tab's search type, newest type and block id, and
 * its page position.
 */
package com.meta.community.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.community.maintab.CommunityMainTabInfo
import com.meta.community.main.fragment.CircleBlockFragment

class CommunityMainPagerAdapter(
    var mTabs: ArrayList<CommunityMainTabInfo>,
    fm: FragmentManager,
    var gameId: Long?,
    var gameCircleId: String?,
    var gameCircleName: String?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return mTabs.size
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment is cached for the position, so later
     * changes to mTabs or the game fields do not rebuild pages already created.
     */
    override fun getItem(position: Int): Fragment {
        val info = mTabs[position]
        return CircleBlockFragment.newInstance(
            gameId,
            gameCircleId,
            gameCircleName,
            info.searchType,
            info.newestType,
            info.blockId,
            position
        )
    }
}
