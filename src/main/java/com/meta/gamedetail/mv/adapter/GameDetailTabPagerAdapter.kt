/*
 * Creates one fragment per tab, choosing the fragment type from the tab's flags and passing on the
 * shared ResIdBean where the fragment takes it. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
 * the visible page reaches RESUMED, and the other pages stay at STARTED.
 */
package com.meta.gamedetail.mv.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meta.common.record.ResIdBean
import com.meta.gamedetail.bean.TabInfo
import com.meta.gamedetail.fragment.EmptyFragment
import com.meta.gamedetail.fragment.GameDetailBriefFragment
import com.meta.gamedetail.fragment.GameDetailRecommendFragment
import com.meta.gamedetail.fragment.GameDetailTabWebFragment

class GameDetailTabPagerAdapter constructor(
    private var tabs: ArrayList<TabInfo>,
    fm: FragmentManager,
    private var resIdBean:ResIdBean?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        val item = tabs[position]
        // The checks run in order and the first true flag wins. Comment tabs and tabs with no
        // matching flag both get the web fragment, and community tabs get an EmptyFragment.
        return when {
            item.isBriefTab -> GameDetailBriefFragment.newInstance(item.id, item.url, item.title, item.questionUrl,resIdBean)
            item.isCommentTab -> GameDetailTabWebFragment.newInstance(item.id, item.url, item.title,resIdBean)
            item.isRecommendTab ->GameDetailRecommendFragment.newInstance(item.id,item.title,item.gameId,item.gamePackageName)
            item.isCommunityTab -> EmptyFragment()
            else -> GameDetailTabWebFragment.newInstance(item.id, item.url, item.title,resIdBean)
        }
    }
}
