package com.meta.community.tab

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.core.common.analytics.AnalyticsConstants
import app.feed.report.params.CommunityLoginHelper
import app.community.tab.CommunityTabInfo
import ui.pkgrule.LoginEvent
import app.core.ui.tab.TabReselectListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.material.tabs.TabLayout
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.invisible
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.community.R
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.tab.adapter.CommunityTabPagerAdapter
import com.meta.community.view.CommunityTabLayout
import com.meta.p4n.trace.L
import com.meta.pojos.event.LoginResultEvent
import com.meta.pojos.event.UserUpdateEvent
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.IAppModule
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.widget.img.MetaImageView
import org.greenrobot.eventbus.ThreadMode

class CommunityTabFragment : BaseKtFragment(), TabReselectListener {

    private var resumeTime: Long = 0
    private val homeModule: IHomeModule = ModulesMgr.get(IHomeModule::class.java)

    private var pagerAdapter: CommunityTabPagerAdapter? = null
    var tabs: ArrayList<CommunityTabInfo> = ArrayList()
        private set

    private lateinit var viewModel: CommunityTabViewModel

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        val unReadTotal = getImpl(IRecommendModule::class.java).getMessageNum()
        L.i("alex_PushUpdateEvent", unReadTotal)
        updateMessageBadge(unReadTotal)
        ModulesMgr.get(IAppModule::class.java).updateBottomTabRedDot(unReadTotal)

    }

    override fun onPause() {
        super.onPause()
        Analytics.kind(AnalyticsConstants.AnalyticsEvent.pageStay())
            .put("duration", System.currentTimeMillis() - resumeTime)
            .send()
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_tab
    }

    private fun loadViewModelData() {
        viewModel.loadUnreadCount()
    }

    private fun initViewModel() {
        this.viewModel = ViewModelProvider(this).get(CommunityTabViewModel::class.java)
        this.viewModel.unreadCount.observe(this, Observer<Int> {
            L.d("comm_count 社区界面收到回调，开始通知底栏，信息数", it)
            updateMessageBadge(it)
        })
    }

    private fun updateMessageBadge(unReadTotal: Int) {
        L.d("comm_count 开始更新社区按钮，信息数：", unReadTotal)
        if (!isAdded) {
            return
        }
        if (unReadTotal > 99) {
            requireView().findViewById<TextView>(R.id.tv_msg_bb).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_msg_bb).text =
                String.format(
                    LibApp.context.getString(R.string.message_count),
                    "99+"
                )
        } else if (unReadTotal in 1..99) {
            requireView().findViewById<TextView>(R.id.tv_msg_bb).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_msg_bb).text =
                String.format(
                    LibApp.context.getString(R.string.message_count),
                    unReadTotal
                )
        } else {
            // 未读消息计数小于 1，隐藏小红点视图
            requireView().findViewById<TextView>(R.id.tv_msg_bb).visibility = View.GONE
        }
    }

    private fun initTitleBar() {
        setupViewPager()
        updateUserIcon()
        requireView().findViewById<RelativeLayout>(R.id.rl_msg).setOnAntiViolenceClickListener {
            // 跳转消息页
            homeModule.goMessageBox(requireContext())
            updateMessageBadge(0)
            ModulesMgr.get(IAppModule::class.java).updateBottomTabRedDot(0)
            Analytics.kind(AnalyticsConstants.AnalyticsEvent.titleBarMessage())
                .put("location", 2)
                .send()
        }
    }

    override fun initData() {
        // init view model
        initViewModel()
        // 检测开关
        CommunityTabHelper.checkToggle {
            L.d(
                "comm_feed_toggle 返回结果",
                pagerAdapter,
                requireView().findViewById<ViewPager>(R.id.vp_community_tab).adapter,
                it,
                CommunityTabHelper.isToggleOn(),
                tabs
            )
            if (CommunityTabHelper.isToggleOn() &&
                (tabs.isNotEmpty() && !tabs[0].isFirstTab())
            ) {
                // 开关开，内存中不是推荐tab，改为显示两个tab并刷新。
                tabs.clear()
                tabs.add(
                    CommunityTabInfo(
                        CommunityTabInfo.TAB_RECOMMEND_NEW,
                        this.getString(R.string.community_recommend)
                    )
                )
                tabs.add(
                    CommunityTabInfo(
                        CommunityTabInfo.TAB_RECOMMEND_HOT,
                        this.getString(R.string.game_circle_text)
                    )
                )
                requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
                    .setSelectedTabIndicatorColor(
                        ContextCompat.getColor(LibApp.context, R.color.orange_FF5000)
                    )
                L.d("comm_feed_toggle 要加推荐Tab", tabs)
            } else {
                if (CommunityTabHelper.isToggleOn()) {
                    // 开关开，无需变更，不刷新
                    return@checkToggle
                }
                // 开关关，没有tab或已经是显示一个的tab，不刷新。
                if (tabs.isEmpty() || tabs[0].isSecondTab()) {
                    return@checkToggle
                }
                // 开关关，显示一个，内存是显示两个的tabLayout，刷新一个
                tabs.clear()
                tabs.add(
                    CommunityTabInfo(
                        CommunityTabInfo.TAB_RECOMMEND_HOT,
                        this.getString(R.string.community_text)
                    )
                )
                requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
                    .setSelectedTabIndicatorColor(
                        ContextCompat.getColor(
                            LibApp.context,
                            R.color.transparent
                        )
                    )
                L.d("comm_feed_toggle 要去掉推荐Tab", tabs)
            }
            pagerAdapter?.notifyDataSetChanged()
            populateTabs()
        }
        loadViewModelData()
    }

    private fun populateTabs() {
        requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab).removeAllTabs()
        var selectTabItem: TabLayout.Tab? = null
        tabs.forEachIndexed { index, it ->
            val tabItem =
                requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
                    .newTab()
            tabItem.tag = it

            val customView = TextView(context)
            customView.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            customView.textSize = 16f
            customView.text = it.title
            customView.setTextColor(
                ContextCompat.getColor(
                    LibApp.context,
                    R.color.text_gray_6
                )
            )
            customView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tabItem.customView = customView

            requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
                .addTab(tabItem, false)
            if (index == 0) {
                selectTabItem = tabItem
            }
        }
        requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
            .selectTab(selectTabItem)
    }

    private fun setupViewPager() {
        if (CommunityTabHelper.isToggleOn()) {
            tabs = arrayListOf(
                CommunityTabInfo(
                    CommunityTabInfo.TAB_RECOMMEND_NEW,
                    this.getString(R.string.community_recommend)
                ),
                CommunityTabInfo(
                    CommunityTabInfo.TAB_RECOMMEND_HOT,
                    this.getString(R.string.game_circle_text)
                )
            )
            L.d("comm_feed_toggle 初始化tablayout 展示两个", tabs)
        } else {
            tabs = arrayListOf(
                CommunityTabInfo(
                    CommunityTabInfo.TAB_RECOMMEND_HOT,
                    this.getString(R.string.community_text)
                )
            )
            requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
                .setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        LibApp.context,
                        R.color.transparent
                    )
                )
            L.d("comm_feed_toggle 初始化tablayout 展示一个", tabs)
        }

        requireView().findViewById<ViewPager>(R.id.vp_community_tab).removeAllViews()
        requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab)
            .setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)

        requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.vp_community_tab)
        )
        requireView().findViewById<ViewPager>(R.id.vp_community_tab).offscreenPageLimit = 2
        pagerAdapter = CommunityTabPagerAdapter(tabs, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vp_community_tab).adapter = pagerAdapter

        requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab).addOnTabSelectedListener(
            object : TabLayout.ViewPagerOnTabSelectedListener(requireView().findViewById<ViewPager>(R.id.vp_community_tab)) {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    super.onTabSelected(tab)
                    requireView().findViewById<ViewPager>(R.id.vp_community_tab).currentItem = tab.position
                    if (tab.customView !is TextView) {
                        return
                    }
                    (tab.customView as TextView).textSize = 22f
                    (tab.customView as TextView).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    (tab.customView as TextView).setTextColor(
                        ContextCompat.getColor(
                            LibApp.context,
                            R.color.color_1C1C1C
                        )
                    )
                    var source = ""
                    when (tab.position) {
                        0 -> {
                            source = "1"
                        }

                        1 -> {
                            source = "2"
                        }

                        else -> {
                            source = "0"
                        }
                    }
                    Analytics.kind(AnalyticsConstants.AnalyticsEvent.tabSwitch())
                        .put("location", source)
                        .send()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    super.onTabUnselected(tab)
                    if (tab?.customView !is TextView) {
                        return
                    }
                    (tab.customView as TextView).textSize = 16f
                    (tab.customView as TextView).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                    (tab.customView as TextView).setTextColor(
                        ContextCompat.getColor(LibApp.context, R.color.text_gray_6)
                    )
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    super.onTabReselected(tab)
                    if (tab?.customView !is TextView) {
                        return
                    }
                    (tab.customView as TextView).textSize = 22f
                    (tab.customView as TextView).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    (tab.customView as TextView).setTextColor(
                        ContextCompat.getColor(
                            LibApp.context,
                            R.color.color_1C1C1C
                        )
                    )
                }
            })
        requireView().findViewById<ViewPager>(R.id.vp_community_tab).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val tab = requireView().findViewById<CommunityTabLayout>(R.id.tab_layout_community_tab).getTabAt(position)
                    if (tab != null && !tab.isSelected) {
                        tab.select()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        requireView().findViewById<ViewPager>(R.id.vp_community_tab).currentItem = 0
        populateTabs()
    }

    override fun onTabReselect() {
        // 仅在第一页时通知刷新
        if (requireView().findViewById<ViewPager>(R.id.vp_community_tab).currentItem == 0) {
            viewModel.loading.value = true
        }
    }

    override fun lazyLoad() {
    }

    override fun initView(root: View) {
        EventBus.getDefault().register(this)
        updateMessageBadge(0)
        initTitleBar()

        if (!CommunityToggleControl.isEnterHomePageAvailable()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_comm_tab_user).invisible()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginResultEvent) {
        updateUserIcon(event.isLoginSuccess)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserUpdateEvent) {
        updateUserIcon()
    }

    private fun updateUserIcon(isForceLoggedIn: Boolean? = null) {
        // 1.判断是未登录去刷新图标
        // 2.判断是切换头像/图标去刷新图标
        L.d("comm_user 更新头像", isForceLoggedIn)
        val isLoggedIn = isForceLoggedIn ?: CommunityLoginHelper.isLoggedIn()
        if (!isLoggedIn) {
            requireView().findViewById<MetaImageView>(R.id.iv_comm_tab_head)
                .setDrawable(LibApp.context.getDrawable(R.drawable.icon_comm_feed_un_login))
            requireView().findViewById<RelativeLayout>(R.id.rl_comm_tab_user)
                .setOnAntiViolenceClickListener {
                    if (!isAdded) {
                        return@setOnAntiViolenceClickListener
                    }
                    CommunityLoginHelper.loginByPhone(activity!!, 3)
                }
        } else {
            requireView().findViewById<MetaImageView>(R.id.iv_comm_tab_head)
                .setImageUrl(
                    ModulesMgr.get(ILoginModule::class.java).currentUser?.getUserIcon(),
                    R.drawable.user_icon_head_defult
                )
            requireView().findViewById<RelativeLayout>(R.id.rl_comm_tab_user)
                .setOnAntiViolenceClickListener {
                    Analytics.kind(AnalyticsConstants.AnalyticsEvent.userHead())
                        .put("source", 7)
                        .send()
                    val uuid = ModulesMgr.get(ILoginModule::class.java).currentUserUUID
                    val mainActivity = activity
                    if (null != mainActivity) {
                        ModulesMgr.get(ICommunityModule::class.java)
                            .gotoHomePage(mainActivity, uuid, uuid, CommunityHomePageActivity.SOURCE_COMMUNITY)
                    }
                }
        }
    }

    override fun getPageName(): String {
        return "社区Tab:CommunityTabFragment"
    }

    companion object
}
