package com.meta.home.message

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.home.analytics.HomeTabEvents
import com.google.android.material.tabs.TabLayout
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.home.R

/**
 * 消息盒子：消息、通知两页。
 * The two tabs come from the layout; the pager and the tabs follow each other both ways.
 */
class MessageTabFragment : BaseKtFragment() {

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.fragment_message_tab
    }

    override fun initView(view: View) {
        val vp = view.findViewById<ViewPager>(R.id.vp)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        vp.adapter = MessageTabVpAdapter(childFragmentManager)
        // Not setupWithViewPager: that rebuilds the tabs from the adapter's (empty) page titles.
        vp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(vp))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Sent for a tap on the tab and for a swipe to its page alike.
                Analytics.kind(if (tab.position == 0) HomeTabEvents.CLICK_MESSAGE else HomeTabEvents.CLICK_NOTICE).send()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initData() {
    }

    override fun lazyLoad() {
    }

    override fun shouldSkipAnalytics() = false
}
