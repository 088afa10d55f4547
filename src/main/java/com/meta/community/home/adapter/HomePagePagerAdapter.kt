/*
 * Maps home-page tab descriptors to ViewPager pages. The page count equals the tab list size, and
 * each page gets a recent-game, post or comment fragment built with both user ids. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the resumed
 * state.
 */
package com.meta.community.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.home.tab.HomePageTabInfo
import com.meta.community.home.fragment.HomePageCommentFragment
import com.meta.community.home.fragment.HomePagePostFragment
import com.meta.community.home.fragment.HomePageRecentGameFragment

class HomePagePagerAdapter(
    private val mTabs: ArrayList<HomePageTabInfo>,
    fm: FragmentManager,
    private val uuidMine: String,
    private val uuidOther: String
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = mTabs.size

    /**
     * The tab checks run in order: first, second, third. A tab matching none of them falls back to
     * the recent-game fragment, so every position still yields a fragment.
     */
    override fun getItem(position: Int): Fragment {
        val info = mTabs[position]
        return if (info.isFirstTab()) {
            HomePageRecentGameFragment.newInstance(uuidMine, uuidOther)
        } else if (info.isSecondTab()) {
            HomePagePostFragment.newInstance(uuidMine, uuidOther)
        } else if (info.isThirdTab()) {
            HomePageCommentFragment.newInstance(uuidMine, uuidOther)
        } else {
            HomePageRecentGameFragment.newInstance(uuidMine, uuidOther)
        }
    }


}
