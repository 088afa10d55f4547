/*
 * Shows one screen with two UserFansFragment pages under a TabLayout linked to a ViewPager: index
 * 0 is the follow list and index 1 is the fans list. onCreate fills the route fields first, then
 * builds the views, then attaches listeners, and finally selects the starting page. Each fragment
 * reports its count through UserFansCallback, and the adapter rewrites that page's tab title. The
 * selected tab shows an inflated bold 18sp TextView, which is dropped again when the tab is
 * unselected. Each tab selection sends an analytics event.
 */
package com.meta.community.fans

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.community.R
import com.meta.community.fans.fragment.UserFansFragment
import kotlinx.android.synthetic.main.activity_user_fans.*
import lib.community.fans.analytics.AnalyticsConstants
import lib.community.fans.callback.UserFansCallback
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/usercenter/userfollow", name = "社区-用户关注/粉丝页")
class UserFansActivity : BaseKtActivity(), UserFansCallback {
    /**
     * Starting page index. 0 opens the follow list and 1 opens the fans list.
     */
    @Autowired(name = "position")
    @JvmField
    var position = 0

    @Autowired(name = "otherUuid")
    @JvmField
    var otherUuid: String? = null

    @JvmField
    @Autowired(name = "userName")
    var userName: String? = null

    /**
     * The adapter reads this list for its page count and pages, so it is replaced in initView
     * before the adapter is attached.
     */
    private var fragments = arrayListOf<Fragment>()

    /**
     * Holds one title per page, in the same order as the pages. updateTitle changes entries here.
     */
    lateinit var titles: ArrayList<String>

    lateinit var vpAdapter: HomeViewPager

    companion object {
        const val TYPE_FOLLOW = 1
        const val TYPE_FANS = 2
    }

    fun initView() {
        tv_userName.text = userName
        // Titles start with an empty count argument. Later callbacks pass " $count", so a count of
        // "12" is formatted with " 12".
        val arrayTitle = arrayOf(
            getString(R.string.user_follow, ""),
            getString(R.string.user_fans, "")
        )
        titles = arrayListOf(*arrayTitle)

        // With only two pages, a limit of 2 keeps the page that is not shown alive as well.
        vp_userFans.offscreenPageLimit = 2
        //添加到fragment中
        fragments = arrayListOf(
            UserFansFragment.newInstance(0, otherUuid, this),
            UserFansFragment.newInstance(1, otherUuid, this)
        )

        //tablayout和viewpager关联
        tab_user_fans.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
        // The tabs take their text from the adapter's page titles, so initTabs must run after the
        // adapter is attached below.
        tab_user_fans.setupWithViewPager(vp_userFans)
        vpAdapter = HomeViewPager(supportFragmentManager)
        vp_userFans.adapter = vpAdapter
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_fans
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because initView reads userName and otherUuid.
        ARouter.getInstance().inject(this)
        initView()
        bindListeners()
        initTabs()
    }

    override fun userFansCount(count: String?) {
        // The count is put into a string template, so a null count appears as the text "null".
        vpAdapter.updateTitle(1, getString(R.string.user_fans, " $count"))
    }

    override fun userFollowCount(count: String?) {
        vpAdapter.updateTitle(0, getString(R.string.user_follow, " $count"))
    }

    inner class HomeViewPager(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            // If titles is empty, every page title is an empty string.
            return if (titles.size != 0) titles[position] else ""
        }

        /**
         * Out-of-range indexes are ignored. The linked tab, and its custom view if it has one, is
         * given the new title directly, so the tabs are not rebuilt.
         */
        fun updateTitle(i: Int, title: String) {
            if (i < 0 || i >= titles.size) {
                return
            }
            titles[i] = title
            val tab = tab_user_fans.getTabAt(i)
            tab?.text = title
            (tab?.customView as? TextView)?.text = title
        }
    }

    fun initTabs() {
        // Tab 0 is already selected by default, so calling select() on it does not reach
        // onTabSelected. Its custom view is built here by hand instead.
        if (position == 0) {
            val tab: TabLayout.Tab? = tab_user_fans.getTabAt(position)
            //填充自定义tab
            val tabText =
                LayoutInflater.from(this).inflate(R.layout.view_tab_user_fans, null) as TextView

            //设置tab属性
            tabText.text = tab?.text
            tabText.textSize = 18f
            tabText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            tab?.customView = tabText
        }

        // For position 1, this selection runs onTabSelected, which builds the custom view and
        // sends the analytics event.
        tab_user_fans.getTabAt(position)?.select()
        vp_userFans.currentItem = position
    }

    fun bindListeners() {
        //返回上一页
        img__fans_back.setOnClickListener { view ->
            //返回上一页
            finish()
        }

        vp_userFans.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Returning early when the tab is already selected stops a swipe from selecting the
            // same tab again.
            override fun onPageSelected(position: Int) {
                val tab: TabLayout.Tab? = tab_user_fans.getTabAt(position)
                if (tab == null || tab.isSelected) {
                    return
                }
                tab.select()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })


        tab_user_fans.addOnTabSelectedListener(object :
            TabLayout.ViewPagerOnTabSelectedListener(vp_userFans) {
            // This override does not call super, so this listener does not change the pager page
            // itself.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The first tab sends type 1 and any other tab sends type 2; for example,
                // selecting the fans tab sends 2.
                if (tab_user_fans.selectedTabPosition == 0) {
                    Analytics.kind(AnalyticsConstants.USER_FANS_TAB_SELECTED.event())
                        .put("type", 1)
                        .send()
                } else {
                    Analytics.kind(AnalyticsConstants.USER_FANS_TAB_SELECTED.event())
                        .put("type", 2)
                        .send()
                }
                //填充自定义tab
                val tabText =
                    LayoutInflater.from(this@UserFansActivity)
                        .inflate(R.layout.view_tab_user_fans, null) as TextView

                //设置tab属性

                tabText.text = tab.text
                tabText.textSize = 18f
                tabText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                tab.customView = tabText
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                super.onTabUnselected(tab)
                // Removing the custom view brings back the default tab look.
                tab.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun getActName(): String {
        // A fixed label made of the Chinese page name followed by the class name.
        return "用户关注/粉丝UserFansActivity"
    }
}
