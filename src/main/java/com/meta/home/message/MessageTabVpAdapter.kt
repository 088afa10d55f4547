/*
 * A pager adapter for two message tabs: community messages from the community module come first,
 * and notices come second.
 */
package com.meta.home.message

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.meta.router.getImpl
import com.meta.router.interfaces.business.community.ICommunityModule

/**
 * Only the visible page reaches the resumed state; off-screen pages stay started.
 */
class MessageTabVpAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            getImpl(ICommunityModule::class.java).getMessageFragmentNewInstance()
        } else {
            NoticeFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
