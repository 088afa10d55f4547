/*
 * Shows a community user's profile page: a collapsing header with cover, avatar, name, signature,
 * labels and counters, follow or edit buttons, a press-and-hold like button, and three tabbed
 * lists in a ViewPager. In onCreate, ARouter injects the uuids and resolveUuids decides whether
 * the page is the viewer's own. initView then builds the tabs, theme, header and listeners, and
 * initData binds the ViewModel's LiveData and requests the profile; each loaded profile flows
 * through updateView. detailInfo is the page's one copy of the profile, and the follow, like and
 * count handlers change it locally after sending requests. The theme is shared with other screens
 * through EventBus ThemeInfo posts and saved per displayed uuid, and login, user-update and follow
 * events trigger reloads.
 */
package com.meta.community.home

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torterio.base.util.CountAbbreviator
import common.support.resource.text.ResourceHelper
import torterio.core.common.util.StatusBarUtil
import com.torterio.base.util.TextHelper
import com.app.community.analytics.AnalyticsEvent
import app.community.event.RefreshEvent
import app.community.event.ThemeInfo
import app.community.event.UserFollowInfo
import app.feed.report.params.CommunityThemes
import app.feed.report.params.LabelChecker
import app.feed.report.params.CommunityLoginHelper
import app.feed.report.params.ReportHelper
import app.feed.report.params.ViewAnimations
import app.home.tab.HomePageTabInfo
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.gone
import com.meta.common.ext.invisible
import com.meta.common.ext.setHeight
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.CommunityHomePageDetailBean
import com.meta.community.bean.ThemesBean
import com.meta.community.bean.UserMessageBean
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.home.adapter.HomePagePagerAdapter
import com.meta.community.home.viewmodel.CommunityHomePageViewModel
import com.meta.p4n.trace.L
import com.meta.pojos.event.LoginResultEvent
import com.meta.pojos.event.UserUpdateEvent
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.widget.img.MetaImageView
import kotlinx.android.synthetic.main.activity_community_home_page.*
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(name = "社区-个人主页", path = "/community/communityHomePageActivity")
class CommunityHomePageActivity : BaseKtActivity() {

    /**
     * Assigned only in observeViewModel, so any code that calls viewModel before initData runs
     * would hit an uninitialised lateinit property.
     */
    private lateinit var viewModel: CommunityHomePageViewModel

    /**
     * The viewer's own uuid, marked required for injection. It is replaced by the login module's
     * current uuid after a successful login event.
     */
    @Autowired(name = "uuidMine", required = true)
    @JvmField
    var uuidMine = ""

    /**
     * The uuid of the profile being shown. resolveUuids may overwrite it with uuidMine, and it is
     * the key for theme storage, theme events, follow requests and the tab adapter.
     */
    @Autowired(name = "uuidOther", required = false)
    @JvmField
    var uuidOther = ""

    /**
     * Only forwarded as the "source" value of the page-show analytics event.
     */
    @Autowired(name = "source", required = false)
    @JvmField
    var source = ""

    //是否马甲账号
    private var fromMask = false
    /**
     * Starts as an empty bean and is replaced wholesale in updateView. Follow, like and fan
     * counters are then changed in place on this object so the UI can update before a reload.
     */
    private var detailInfo = CommunityHomePageDetailBean()

    //我的主页 or 别人主页
    private var isMyPage = false

    /**
     * The theme currently drawn. It can change from the stored selection, a ThemeInfo event, the
     * ViewModel's theme LiveData or the error path, and updateTheme redraws from it.
     */
    var appliedThemeBean: ThemesBean = CommunityThemes.defaultTheme

    //标签页：最近、帖子、回复
    var tabInfoList: ArrayList<HomePageTabInfo> = ArrayList()

    override fun getActName(): String {
        return "社区个人主页CommunityHomePageActivity"
    }

    /**
     * The synthetic view properties used throughout this class come from this layout, so they are
     * only valid after super.onCreate has set it.
     */
    override fun layoutId(): Int {
        return R.layout.activity_community_home_page
    }

    /**
     * Reset in onResume and read in onPause to report how long the page was visible.
     */
    private var resumeTimeMillis = System.currentTimeMillis()

    /**
     * The order matters here: injection must fill the uuids before the theme lookup and
     * resolveUuids, resolveUuids must settle uuidOther before initView keys views and adapters on
     * it, and initData creates the ViewModel that later click handlers use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies router extras into the @Autowired fields; until this runs, uuidMine, uuidOther
        // and source hold their empty defaults.
        ARouter.getInstance().inject(this)
        // Registered before initView because updateTheme(false) posts a ThemeInfo during setup.
        // Unregistration happens in onDestroy.
        EventBus.getDefault().register(this)
        //打开个人中心
        // The flag is set on every open, not only the first.
        MMKVManager.getUserCenterOpen().putBoolean("key_user_center_first_open", true);
        // Uses the same fallback as resolveUuids: with no uuidOther the viewer's own uuid is the
        // key. For example, uuidMine "a" with uuidOther "" loads the theme saved under "a". A null
        // result falls back to the default theme.
        val selectedTheme = CommunityThemes.loadSelectedTheme(if (uuidOther.isNullOrEmpty()) uuidMine else uuidOther);
        if (selectedTheme == null) {
            appliedThemeBean = CommunityThemes.defaultTheme
        } else {
            appliedThemeBean = selectedTheme
        }
        // Must precede initView, which reads isMyPage and uuidOther when wiring tabs, report icons
        // and the follow and edit buttons.
        resolveUuids()
        initView()
        initData()
        setupLikeButton()
        // type is "1" for the viewer's own page and "2" otherwise; userId is the resolved
        // uuidOther, so on the own page it equals uuidMine.
        Analytics.kind(AnalyticsEvent.pageShow())
            .put("type", if (isMyPage) "1" else "2")
            .put("source", source)
            .put("userId", uuidOther)
            .send()
    }

    /**
     * Decides isMyPage and normalises uuidOther. An empty uuidMine makes the page someone else's
     * and leaves uuidOther as given. Equal uuids, or an empty uuidOther, make it the viewer's page
     * and copy uuidMine into uuidOther. It is also re-run after login, so it must stay idempotent
     * for the same inputs.
     */
    private fun resolveUuids() {
        when {
            uuidMine.isNullOrEmpty() -> {
                isMyPage = false
            }

            // When both uuids are set and differ, for example "a" and "b", isMyPage is not
            // assigned here and keeps its previous value: false on first run, or whatever an
            // earlier run left.
            uuidMine != uuidOther -> {
                if (uuidOther.isNullOrEmpty()) {
                    isMyPage = true
                    uuidOther = uuidMine
                }
            }

            else -> {
                isMyPage = true
                uuidOther = uuidMine
            }
        }
        L.d("comm_home_page 更新UUID", uuidMine, uuidOther)
        // Own page shows the edit row and hides both follow buttons (header and collapsed bar);
        // any other page shows the reverse.
        if (isMyPage) {
            rl_comm_home_page_slide_follow.gone()
            rl_comm_home_page_top_follow.gone()
            ll_comm_home_page_top_edit.visible()
        } else {
            rl_comm_home_page_slide_follow.visible()
            rl_comm_home_page_top_follow.visible()
            ll_comm_home_page_top_edit.gone()
        }
    }

    /**
     * The like timer runs on its own non-daemon thread and posts to this activity, so it is
     * cancelled here along with the EventBus registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        likeTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Applies a theme chosen elsewhere, but only when the event is for the same displayed user.
     * Passing true stops updateTheme from posting again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(themeEvent: ThemeInfo) {
        if (TextUtils.equals(themeEvent.uuidOther, uuidOther)) {
            appliedThemeBean = themeEvent.themeBean;
            updateTheme(true);
        }
    }

    /**
     * Redraws every themed view from appliedThemeBean, then saves the theme under uuidOther. With
     * isFromEvent false it also broadcasts the theme. Because this activity is registered for
     * ThemeInfo and MAIN-mode delivery from the main thread is immediate, that broadcast comes
     * straight back into onEvent, which calls updateTheme(true) and stops there.
     */
    private fun updateTheme(isFromEvent: Boolean) {
        L.d("comm_themes activity更新主题", appliedThemeBean.themeCode)
        rll_top_comm_home_page.background = getDrawable(appliedThemeBean.themeDetailBackground)
        rl_home_page_root.background = getDrawable(appliedThemeBean.themeDetailBackground)
        ll_tab_layout_comm_home_page.background =
            getDrawable(appliedThemeBean.themeDetailBackground)
        ctl_comm_home_page.background = getDrawable(appliedThemeBean.themeDetailBackground)
        apl_comm_home_page.background = getDrawable(appliedThemeBean.themeDetailBackground)
        ll_tab_layout_comm_home_page.background = getDrawable(appliedThemeBean.themeListBackground)
        (view_comm_home_page_user_icon.background as GradientDrawable).setColor(
            ContextCompat.getColor(
                this,
                appliedThemeBean.themeDetailBackgroundColor
            )
        )
        L.d(
            "comm_themes activity横板图",
            appliedThemeBean.themeCode,
            appliedThemeBean.themeHorizontalCover
        )
        iv_cover_comm_home_page.setImageDrawable(getDrawable(appliedThemeBean.themeHorizontalCover))
        appliedThemeBean.themeBar?.let {
            iv_home_page_bar.setImageDrawable(getDrawable(it))
        } ?: iv_home_page_bar.gone()
        view_slide_top.background = getDrawable(appliedThemeBean.themeDetailBackground)
        rl_comm_home_page_slide.background = getDrawable(appliedThemeBean.themeDetailBackground)
        tv_comm_home_page_top_edit_theme.background =
            getDrawable(appliedThemeBean.themeEditShortButtonBackGround)
        tv_comm_home_page_top_edit_profile.background =
            getDrawable(appliedThemeBean.themeEditButtonBackGround)
        tv_comm_home_page_top_edit_theme.setTextColor(ContextCompat.getColor(this, appliedThemeBean.themeEditButtonText))
        tv_comm_home_page_top_edit_profile.setTextColor(ContextCompat.getColor(this, appliedThemeBean.themeEditButtonText))
        // Both branches give the same total vertical padding of 12dp. The miniWorld theme splits
        // it as 5dp top and 7dp bottom, while other themes use 6dp and 6dp, and the horizontal
        // padding is 11dp or 14dp depending on the button.
        if (appliedThemeBean.themeCode == CommunityThemes.miniWorldPageCode) {
            tv_comm_home_page_top_edit_profile.setPadding(
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(5f),
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(7f)
            )
            tv_comm_home_page_top_edit_theme.setPadding(
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(5f),
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(7f)
            )
            tv_comm_home_page_top_follow.setPadding(
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(5f),
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(7f)
            )
            tv_comm_home_page_slide_follow.setPadding(
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(5f),
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(7f)
            )
            tv_comm_home_page_slide_unfollow.setPadding(
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(5f),
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(7f)
            )
            tv_comm_home_page_top_unfollow.setPadding(
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(5f),
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(7f)
            )
        } else {
            tv_comm_home_page_top_edit_profile.setPadding(
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(6f)
            )
            tv_comm_home_page_top_edit_theme.setPadding(
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(6f)
            )
            tv_comm_home_page_top_follow.setPadding(
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(6f)
            )
            tv_comm_home_page_slide_follow.setPadding(
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(11f), DisplayUtil.dip2px(6f)
            )
            tv_comm_home_page_slide_unfollow.setPadding(
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(6f)
            )
            tv_comm_home_page_top_unfollow.setPadding(
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(14f), DisplayUtil.dip2px(6f)
            )

        }
        tv_comm_home_page_top_follow.setTextColor(ContextCompat.getColor(this, appliedThemeBean.themeFollowText))
        tv_comm_home_page_slide_follow.setTextColor(ContextCompat.getColor(this, appliedThemeBean.themeFollowText))
        tv_comm_home_page_top_unfollow.setTextColor(ContextCompat.getColor(this, appliedThemeBean.themeUnFollowText))
        tv_comm_home_page_slide_unfollow.setTextColor(ContextCompat.getColor(this, appliedThemeBean.themeUnFollowText))
        // Picks the follow container background from the current follow state, so a theme change
        // keeps the followed or unfollowed look.
        if (detailInfo.isLike) {
            rl_comm_home_page_top_follow.background =
                getDrawable(appliedThemeBean.themeFollow)//显示关注背景
            rl_comm_home_page_slide_follow.background = getDrawable(appliedThemeBean.themeFollow)
        } else {
            rl_comm_home_page_top_follow.background =
                getDrawable(appliedThemeBean.themeUnFollow)//显示未关注背景
            rl_comm_home_page_slide_follow.background =
                getDrawable(appliedThemeBean.themeUnFollow)
        }
        L.d("comm_themes 标签", fl_label_show_comm_home_page.childCount)
        // Before any label chips exist, the container itself carries the label background. Once
        // showLabels has added chips, each chip gets it instead.
        if (fl_label_show_comm_home_page.childCount == 0) {
            fl_label_show_comm_home_page.setBackgroundResource(
                appliedThemeBean.themeLabelBackground
            )
        } else {
            fl_label_show_comm_home_page.children.forEach {
                it.setBackgroundResource(
                    appliedThemeBean.themeLabelBackground
                )
            }
        }
        view_tab_layout_line.background = getDrawable(appliedThemeBean.themeListLine)
        // The false path comes from local changes (setup or the ViewModel theme) and informs other
        // screens; the event path has already been broadcast by whoever sent it.
        if (!isFromEvent) {
            L.d("comm_themes activity发了eventbus", appliedThemeBean.themeCode)
            EventBus.getDefault().post(ThemeInfo(appliedThemeBean, uuidOther))
        }
        L.d("comm_themes activity保存主题", appliedThemeBean.themeCode, uuidOther)
        // Saved per displayed uuid, which is the key onCreate reads back with loadSelectedTheme
        // the next time this profile opens.
        CommunityThemes.saveSelectedTheme(uuidOther, appliedThemeBean)
    }

    /**
     * observeViewModel has to run first because it creates viewModel and attaches the observers
     * that handle the detail this request returns.
     */
    fun initData() {
        observeViewModel()
        viewModel.loadHomePageDetail(uuidMine, uuidOther, false)
    }

    /**
     * Builds the static UI before any data arrives. updateTheme runs after setupViewPager and
     * before the labels exist, so its label branch themes the empty container.
     */
    fun initView() {
        setupViewPager()
        updateTheme(false)
        initHeader()
        initClickListeners()
        initLikeView()
        updateReportVisibility()
    }

    /**
     * The report icons appear only when the community toggle is on and the uuids differ. Since
     * resolveUuids copies uuidMine into uuidOther on the own page, they stay hidden there.
     */
    private fun updateReportVisibility() {
        if (!CommunityToggleControl.isCommunityFourAvailable() || TextUtils.equals(
                uuidMine,
                uuidOther
            )
        ) {
            img_user_home_report_close.gone()
            img_user_home_report_expand.gone()
        } else {
            img_user_home_report_close.visible()
            img_user_home_report_expand.visible()
        }
    }

    /**
     * All listeners here use the anti-repeat click helper. The follow, fans, like and retry
     * handlers read detailInfo and uuidOther when clicked, not when wired.
     */
    private fun initClickListeners() {
        img_user_home_report_close.setOnAntiViolenceClickListener {
            onReportClick()
        }

        img_user_home_report_expand.setOnAntiViolenceClickListener {
            onReportClick()
        }
        ll_comm_home_page_slide_back.setOnAntiViolenceClickListener {
            finish()
        }

        iv_slide_back_black.setOnAntiViolenceClickListener {
            finish()
        }
        rl_comm_home_page_slide_follow.setOnAntiViolenceClickListener {
            if (!CommunityLoginHelper.isLoggedIn()) {
                CommunityLoginHelper.showLoginDialog(this)
                return@setOnAntiViolenceClickListener
            }
            // The requested state is the opposite of the current one. For example, when
            // detailInfo.isLike is true the request is an unfollow, and analytics receives type
            // "2".
            var isFollow = !detailInfo.isLike
            // Receives the current state, so an unfollow request shows the orange spinner and a
            // follow request shows the white one. The followResult observer later replaces the
            // spinner through updateFollowButtons.
            setFollowProgress(detailInfo.isLike)
            Analytics.kind(AnalyticsEvent.followClick())
                .put("type", if (isFollow) "1" else "2")
                .put("button", "slide_follow_button").send()
            viewModel.updateFollow(uuidMine, uuidOther, isFollow)
        }
        rl_comm_home_page_top_follow.setOnAntiViolenceClickListener {
            if (!CommunityLoginHelper.isLoggedIn()) {
                CommunityLoginHelper.showLoginDialog(this)
                return@setOnAntiViolenceClickListener
            }
            var isFollow = !detailInfo.isLike
            setFollowProgress(detailInfo.isLike)
            Analytics.kind(AnalyticsEvent.followClick())
                .put("type", if (isFollow) "1" else "2")
                .put("button", "top_follow_button").send()
            viewModel.updateFollow(uuidMine, uuidOther, isFollow)

        }
        tv_comm_home_page_top_edit_theme.setOnAntiViolenceClickListener {
            Analytics.kind(AnalyticsEvent.editThemeClick()).send()
            val communityModule = ModulesMgr.get(ICommunityModule::class.java)
            // Opens the theme picker with the viewer's uuid and the active theme code. The chosen
            // theme comes back through a ThemeInfo event or the ViewModel theme.
            communityModule.gotoThemes(
                this,
                uuidMine,
                appliedThemeBean.themeCode
            )
        }
        tv_comm_home_page_top_edit_profile.setOnAntiViolenceClickListener {
            val communityModule = ModulesMgr.get(ICommunityModule::class.java)
            // Serialises the currently loaded profile fields into JSON with the lazy Gson
            // instance, so the editor starts from whatever detailInfo held at click time.
            communityModule.gotoUserMessage(
                this,
                gson.toJson(
                    UserMessageBean(
                        uuidMine,
                        detailInfo.portrait,
                        detailInfo.signature,
                        detailInfo.nickname,
                        detailInfo.birth,
                        detailInfo.province,
                        detailInfo.city,
                        detailInfo.gender.toString(),
                        detailInfo.portraitZoom
                    )
                )
            )
            Analytics.kind(AnalyticsEvent.editProfileClick()).send()
        }
        ll_element_like.setOnAntiViolenceClickListener {
            Analytics.kind(AnalyticsEvent.elementClick())
                .put("source", if (isMyPage) "1" else "2")
                .put("type", "3")
                .send()
            // A zero or negative total only shows a toast. Otherwise a non-cancelable dialog shows
            // the nickname and the abbreviated like total until its confirm view is tapped.
            if (detailInfo.totalLikeCount <= 0) {
                ToastUtil.showShort(R.string.comm_home_page_followed_num_0)
                return@setOnAntiViolenceClickListener
            }
            SimpleDialogFragment.newInstance()
                .withLayoutRes(R.layout.dialog_like_num)
                .setPendingText(
                    R.id.tv_like_num_text,
                    getString(
                        R.string.comm_home_page_followed_num_text,
                        detailInfo.nickname,
                        CountAbbreviator.abbreviate(detailInfo.totalLikeCount)
                    )
                ).setDismissViewId(R.id.tv_like_num_i_know)
                .withDismissOnClick(true).withCancelable(false).showIn(
                    this
                )
        }

        ll_element_follow.setOnAntiViolenceClickListener {
            Analytics.kind(AnalyticsEvent.elementClick())
                .put("source", if (isMyPage) "1" else "2")
                .put("type", "1")
                .send()
            val communityModule = ModulesMgr.get(ICommunityModule::class.java)
            // The following and followers elements open the same screen for uuidOther, differing
            // only in the index argument: 0 here and 1 below.
            communityModule.gotoUserFans(
                this, 0, uuidOther, detailInfo.nickname
            )
        }

        ll_element_follower.setOnAntiViolenceClickListener {
            Analytics.kind(AnalyticsEvent.elementClick())
                .put("source", if (isMyPage) "1" else "2")
                .put("type", "2")
                .send()
            val communityModule = ModulesMgr.get(ICommunityModule::class.java)
            communityModule.gotoUserFans(
                this, 1, uuidOther, detailInfo.nickname
            )
        }

        // Retry from the error or empty state repeats the initial non-refresh load.
        loadingStateView.setErrorAndEmptyClickListener {
            viewModel.loadHomePageDetail(uuidMine, uuidOther, false)
        }
    }

    private fun onReportClick() {
        Analytics.kind(AnalyticsEvent.reportClick())
            .put("type", 2)
            .send()
        showReportDialog()
    }

    /**
     * Creates the three tabs, attaches the pager adapter and keeps the tab styling and pager
     * position in sync. setupTabViews must run after the adapter is set, because only then do the
     * tabs it replaces exist.
     */
    private fun setupViewPager() {
        vp_comm_home_page.removeAllViews()
        tabInfoList.addAll(
            arrayListOf(
                HomePageTabInfo(HomePageTabInfo.TAB_PRIMARY, getString(R.string.comm_home_page_recent)),
                HomePageTabInfo(HomePageTabInfo.TAB_SECONDARY, getString(R.string.comm_home_page_post)),
                HomePageTabInfo(HomePageTabInfo.TAB_CHANG, getString(R.string.comm_home_page_comment)),
            )
        )
        tab_layout_comm_home_page.apply {
            setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
            // Linked before the adapter is assigned; TabLayout listens for the pager's adapter
            // change and builds one tab per adapter page when the adapter below is set.
            setupWithViewPager(vp_comm_home_page)
        }
        vp_comm_home_page.apply {
            // Five is more than the three tabs, so every tab fragment stays alive while switching
            // pages.
            offscreenPageLimit = 5
            adapter = HomePagePagerAdapter(
                tabInfoList,
                supportFragmentManager,
                uuidMine, uuidOther
            )
        }
        // Styles the custom TextView tabs: selected and reselected tabs are bold dark grey,
        // unselected ones normal light grey.
        tab_layout_comm_home_page.addOnTabSelectedListener(object :
            TabLayout.ViewPagerOnTabSelectedListener(vp_comm_home_page) {
            // Used by setupTabViews, which re-selects the already selected tab to trigger this
            // callback and bold its fresh TextView.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                super.onTabReselected(tab)
                val textView = tab?.customView as? TextView ?: return
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.setTextColor(ContextCompat.getColor(this@CommunityHomePageActivity, R.color.gray_33))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                vp_comm_home_page.setCurrentItem(tab.position)
                val textView = tab.customView as? TextView ?: return
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.setTextColor(ContextCompat.getColor(this@CommunityHomePageActivity, R.color.gray_33))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                super.onTabUnselected(tab)
                val textView = tab?.customView as TextView
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textView.setTextColor(ContextCompat.getColor(this@CommunityHomePageActivity, R.color.text_gray_999))
            }
        })

        vp_comm_home_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the tab strip aligned when the user swipes pages. The isSelected check skips
            // redundant selection callbacks.
            override fun onPageSelected(position: Int) {
                tab_layout_comm_home_page.getTabAt(position)?.apply {
                    if (!this.isSelected) {
                        select()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        vp_comm_home_page.currentItem = 0
        setupTabViews()
    }

    /**
     * Replaces each tab's default view with a TextView in the unselected style and stores its
     * HomePageTabInfo as the tag. It then reselects the tab that was selected so it regains the
     * bold style.
     */
    private fun setupTabViews() {
        val selectedIndex = tab_layout_comm_home_page.selectedTabPosition
        tabInfoList.forEachIndexed { index, tabInfo ->
            tab_layout_comm_home_page.getTabAt(index)?.apply {
                tag = tabInfo
                customView = TextView(this@CommunityHomePageActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Titles are shortened by TextHelper.ellipsize with a limit of 15 before
                    // display.
                    text = TextHelper.ellipsize(tabInfo.title, 15, true)
                    textSize = 16.toFloat()
                    setTextColor(ContextCompat.getColor(LibApp.context, R.color.text_gray_999))
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        }
        // The selected tab's view was just replaced with an unselected-style TextView. Selecting
        // it again fires onTabReselected, which restores bold dark grey.
        tab_layout_comm_home_page.getTabAt(selectedIndex)?.apply {
            select()
        }
    }

    /**
     * Fully collapsed header state: the solid slide bar and status strip are opaque, and the
     * floating black back button is hidden.
     */
    private fun showSlideBar() {
        view_slide_top.alpha = 1f
        ll_comm_home_page_slide_back_black.alpha = 0f
        ll_comm_home_page_slide_back_black.invisible()
        rl_comm_home_page_slide.alpha = 1f
        rl_comm_home_page_slide.visible()
    }

    /**
     * Fully expanded header state, the inverse of showSlideBar: only the floating black back
     * button is shown.
     */
    private fun hideSlideBar() {
        view_slide_top.alpha = 0f
        ll_comm_home_page_slide_back_black.alpha = 1f
        ll_comm_home_page_slide_back_black.visible()
        rl_comm_home_page_slide.alpha = 0f
        rl_comm_home_page_slide.invisible()
    }

    /**
     * Sets up the status bar spacer, the initial expanded header look, scroll-driven fading of the
     * top bars, the collapse limit and pull-to-refresh.
     */
    private fun initHeader() {
        StatusBarUtil.initStatusBar(this)
        fake_status_bar_home_page.setHeight(DisplayUtil.getStatusBarHeight(this))
        view_slide_top.setHeight(DisplayUtil.getStatusBarHeight(this))
        // Starts in the expanded look because the AppBarLayout is at offset 0 before the first
        // scroll.
        hideSlideBar()
        apl_comm_home_page.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            srl_comm_home_page.isEnabled = verticalOffset == 0
            //分四段来
            val coverHeight = iv_cover_comm_home_page.height.toFloat()
            // The bands are fractions of the cover height. For a 200px cover, 0 to 100 keeps the
            // expanded look, 100 to 250 fades the back button, 250 to 300 fades the slide bar in,
            // and beyond 300 shows it fully. Shared boundaries such as 250 fall into the earlier
            // band.
            val startApplyStatusBar = (coverHeight * 0.5f).toInt()
            val startApplyStatusBar2 = (coverHeight * 1.25f).toInt()
            val end = (coverHeight * 1.5f).toInt()
            L.d(
                "comm_alpha",
                verticalOffset,
                ctl_comm_home_page.minimumHeight,
                srl_comm_home_page.height,
                ctl_comm_home_page.height - ctl_comm_home_page.minimumHeight
            )
            // verticalOffset is zero or negative while collapsing, so the absolute value is the
            // scrolled distance.
            val inputOffset = abs(verticalOffset)
            //第一段显示透明图标模式
            if (inputOffset in 0..startApplyStatusBar) {
                hideSlideBar()
            } else if (inputOffset in startApplyStatusBar..startApplyStatusBar2) {
                // The fraction runs from 1 down to 0 across the band. With the 200px example, an
                // offset of -175 gives (250 - 175) / 150 = 0.5 as the back button's alpha.
                updateSlideBarFirstState((startApplyStatusBar2 - abs(verticalOffset)) / ((startApplyStatusBar2 - startApplyStatusBar).toFloat()))
                StatusBarUtil.applyExpandedStyle(this)
            } else if (inputOffset in startApplyStatusBar2..end) {
                // The fraction runs from 0 up to 1. With the 200px example, an offset of -275
                // gives (275 - 250) / 50 = 0.5 as the slide bar's alpha.
                updateSlideBarSecondState((abs(verticalOffset) - startApplyStatusBar2) / ((end - startApplyStatusBar2).toFloat()))
                StatusBarUtil.applyCollapsedStyle(this)
            } else {
                showSlideBar()
            }
        })
        ctl_comm_home_page.post {
            L.d("comm_home_page", rll_slide_top_comm_home_page.height + DisplayUtil.getStatusBarHeight(this))
            //再 post 一遍，等测量完成后设置最小高度
            rll_slide_top_comm_home_page.post {
                // The minimum height decides where the collapsing layout stops shrinking: the
                // slide bar's measured height minus 12dp.
                ctl_comm_home_page.minimumHeight =
                    rll_slide_top_comm_home_page.height - DisplayUtil.dip2px(12f)
            }
        }

        srl_comm_home_page.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_FF5000))
        // A refresh reloads the profile with the refresh flag and tells the tab lists to reload.
        // The spinner is cleared in updateView or in the error observer.
        srl_comm_home_page.setOnRefreshListener {
            srl_comm_home_page.isRefreshing = true
            viewModel.loadHomePageDetail(uuidMine, uuidOther, true)
            //通知各标签页刷新
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    /**
     * Logs the dialog opening, then shows a bottom sheet whose report row submits a user report.
     * The cancel and outside areas have empty handlers, and the dialog's own setup decides whether
     * they dismiss it.
     */
    private fun showReportDialog() {
        Analytics.kind(AnalyticsEvent.reportOpen())
            .put("type", 2)
            .send()
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_report).setClickListener(
                R.id.ll_report
            ) { _: View? ->
                val report: HashMap<String, String> =
                    ReportHelper.reportParams(
                        uuidOther,
                        uuidMine,
                        "用户举报",
                        "user"
                    )
                // The feedback carries a string resource as its text and the parameter map
                // ReportHelper builds from both uuids.
                viewModel.submitFeedback(
                    ResourceHelper.getString(R.string.community_report_user),
                    report
                )
                Analytics.kind(AnalyticsEvent.reportSubmit()).put("type", 3).send()

            }.setClickListener(
                R.id.tv_report_cancel
            ) { }.setClickListener(R.id.view_out_report) { }
            .withBottomPosition().showIn(this)
    }

    /**
     * Binds a loaded profile. It replaces detailInfo first, so refreshLikeSpace and the later
     * handlers read the new values, and it ends by stopping any pull-to-refresh spinner.
     */
    private fun updateView(it: CommunityHomePageDetailBean) {
        detailInfo = it
        refreshLikeSpace()
        tv_element_follow_num.text = CountAbbreviator.abbreviate(it.attentionCount)
        tv_element_follower_num.text = CountAbbreviator.abbreviate(it.fansCount233)
        tv_element_like_num.text =
            CountAbbreviator.abbreviate(detailInfo.totalLikeCount)
        // Null, empty and whitespace-only signatures all show the placeholder; for example "  "
        // trims to "" and falls through ifEmpty.
        val signature =
            it.signature?.trim()?.ifEmpty { getString(R.string.comm_home_page_signature_empty) }
                ?: getString(R.string.comm_home_page_signature_empty)
        tv_user_sign_home_page.text = signature
        tv_user_name_home_page.text = it.nickname
        iv_comm_home_page_user_icon.setImageUrl(it.portrait, R.drawable.user_icon_head_defult)
        // The listener is replaced on every update and captures this bean, so the image viewer
        // opens the portrait from the latest load, as a single-item list at index 0.
        iv_comm_home_page_user_icon.setOnAntiViolenceClickListener { _ ->
            Analytics.kind(AnalyticsEvent.avatarClick()).put("source", if (isMyPage) "1" else "2")
                .send()
            ModulesMgr.get(IGameDetailModule::class.java)
                .gotoImageDetail(
                    this, arrayListOf(it.portrait), 0
                )
        }
        showLabels(it)
        tv_comm_home_page_slide_name.text = it.nickname
        iv_comm_home_page_slide_user.setImageUrl(it.portrait, R.drawable.user_icon_head_defult)
        // Also clears any follow spinner left by setFollowProgress, because updateFollowButtons
        // resets the progress views first.
        updateFollowButtons(it.isLike)
        srl_comm_home_page.isRefreshing = false
    }

    /**
     * Rebuilds the label row from scratch on each load. The community label, if any, comes first
     * with its icon, followed by one icon-less chip per entry in tagList, and all chips get the
     * current theme's label background.
     */
    private fun showLabels(it: CommunityHomePageDetailBean) {
        fl_label_show_comm_home_page.removeAllViews()
        fl_label_show_comm_home_page.setBackgroundResource(
            appliedThemeBean.themeLabelBackground
        )
        val label = it.label
        //有标签且可见时才展示
        if (CommunityToggleControl.isCommunityFourAvailable() && label != null && LabelChecker.getLabelVisibility(
                label,
                null
            ) == 0
        ) {
            // Added only when the community toggle is on, a label exists and LabelChecker reports
            // visibility 0 for it.
            fl_label_show_comm_home_page.addView(
                createTagView(
                    false,
                    label.labelName, label.labelIcon
                )
            )
        }

        it.tagList.forEach {
            fl_label_show_comm_home_page.addView(createTagView(true, it, null))
        }
        fl_label_show_comm_home_page.children.forEach {
            it.setBackgroundResource(appliedThemeBean.themeLabelBackground)
        }
    }

    /**
     * Inflates one chip without a parent. When isBlockTag is true the icon is hidden; otherwise
     * labelIcon is loaded, with a placeholder drawable.
     */
    private fun createTagView(
        isBlockTag: Boolean,
        labelName: String?,
        labelIcon: String?
    ): View {
        val customView = LayoutInflater.from(this).inflate(R.layout.item_user_tag_view, null)
        val tvTagName = customView.findViewById<TextView>(R.id.tv_block_name)
        val imgBlockGameCircle =
            customView.findViewById<MetaImageView>(R.id.img_block_game_circle)
        if (isBlockTag) {
            imgBlockGameCircle.gone()
        } else {
            imgBlockGameCircle.setImageUrl(labelIcon, R.drawable.corner_link_white)
            imgBlockGameCircle.visible()
        }
        tvTagName.text = labelName
        return customView
    }

    /**
     * At most one like timer exists at a time: startTimer cancels the old one before creating
     * another.
     */
    private var likeTimer: Timer? = null
    /**
     * Scale factors for the press animation on the like button: full size at rest, 90% while held.
     */
    private val normalScale = 1F
    private val pressScale = 0.9F

    /**
     * Handles tapping the like button and the press-and-hold colour cycling. The touch listener
     * handles the visual press, and the click listener sends the actual like.
     */
    private fun setupLikeButton() {
        rl_img_like.setOnClickListener {
            if (!CommunityLoginHelper.isLoggedIn()) {
                CommunityLoginHelper.showLoginDialog(this)
                return@setOnClickListener
            }
            likeSpace()
            Analytics.kind(AnalyticsEvent.likeClick()).send()
        }
        //按下时循环变换点赞背景色，抬起时停止
        rl_img_like.setOnTouchListener { v, event ->
            when (event?.action) {
                // Pressing starts the colour cycle and shrinks the button; the id check limits
                // this to the like button itself.
                MotionEvent.ACTION_DOWN -> {
                    if (v?.id == R.id.rl_img_like) {
                        startTimer()
                        ViewAnimations.animateScale(rl_img_like, normalScale, pressScale)
                    }
                }

                // Both release and cancel restore the scale and stop cycling, so a gesture that
                // leaves the button does not leave the timer running.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (v?.id == R.id.rl_img_like) {
                        ViewAnimations.animateScale(rl_img_like, pressScale, normalScale)
                        cancelTimer()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the normal click listener above
            // still fires on release.
            false
        }
    }

    private fun cancelTimer() {
        likeTimer?.cancel()
        L.d("定时任务 ", "取消")
    }

    /**
     * The first colour update runs at once (delay 0) and then every 100ms until the timer is
     * cancelled.
     */
    private fun startTimer() {
        likeTimer?.cancel()
        // The timer body runs on the timer's background thread, so view changes are posted to the
        // UI thread.
        likeTimer = timer("timer", false, 0, 100) {
            runOnUiThread {
                updateLikeColor()
            }
        }
    }

    /**
     * Indexed by live_view's current position, so that position must stay within 0 to 8 for these
     * nine colours.
     */
    private val likeColors = arrayListOf(
        R.color.user_like0,
        R.color.user_like1,
        R.color.user_like2,
        R.color.user_like4,
        R.color.user_like5,
        R.color.user_like6,
        R.color.user_like7,
        R.color.user_like8,
        R.color.user_like9,
    )
    /**
     * Nine icons handed to live_view in initLikeView, matching the nine colours in likeColors.
     */
    private val likeIcons = arrayListOf(
        R.drawable.icon_user_like0,
        R.drawable.icon_user_like11,
        R.drawable.icon_user_like1,
        R.drawable.icon_user_like3,
        R.drawable.icon_user_like4,
        R.drawable.icon_user_like5,
        R.drawable.icon_user_like6,
        R.drawable.icon_user_like7,
        R.drawable.icon_user_like8
    )

    /**
     * Tints the like label and the like counter with the colour that matches the icon live_view is
     * showing. Both backgrounds must be GradientDrawable shapes, or the casts fail.
     */
    private fun updateLikeColor() {
        val position = live_view.getCurrentPosition()
        val currentLikeColor = likeColors[position]
        val likeDrawable = tv_like_top.background as GradientDrawable
        likeDrawable.setColor(ContextCompat.getColor(this, currentLikeColor))
        // Reassigned after recolouring so the view picks up the mutated drawable.
        tv_like_top.background = likeDrawable
        val countDrawable = tv_like_count.background as GradientDrawable
        countDrawable.setColor(ContextCompat.getColor(this, currentLikeColor))
        tv_like_count.background = countDrawable
    }

    /**
     * Sets up the icon sequence and an initial formatted zero count. refreshLikeSpace later
     * replaces the text with the plain number from the loaded profile.
     */
    private fun initLikeView() {
        live_view.setLikeIcons(likeIcons)
        tv_like_count.text = getString(R.string.user_like_count, 0.toString())
    }

    /**
     * Starts true, so likeSpace ignores taps until a loaded profile sets it from ifLikeSpace
     * through refreshLikeSpace.
     */
    private var hasLikeSpace = true

    /**
     * Allows one like per loaded state. It sends the request, bumps the local counters right away
     * and marks the space as liked, so later taps return early until a reload reports ifLikeSpace
     * false again.
     */
    private fun likeSpace() {
        if (hasLikeSpace) {
            return
        }
        // The third argument is passed as "1"; praiseResult is observed with an empty handler, so
        // the request's outcome does not change the UI here.
        viewModel.praiseUser(uuidMine, uuidOther, "1")
        detailInfo.likeSpaceCount++
        detailInfo.ifLikeSpace = true
        refreshLikeSpace()
        updateLikeCount(true)
    }

    /**
     * Copies the like flag and count from detailInfo into the guard field and the counter view.
     */
    private fun refreshLikeSpace() {
        hasLikeSpace = detailInfo.ifLikeSpace
        tv_like_count.text = detailInfo.likeSpaceCount.toString()
    }

    /**
     * Swaps both follow labels for spinning progress views while a follow request is pending. One
     * animation instance drives both spinners.
     */
    private fun setFollowProgress(isUnFollowing: Boolean) {
        if (isUnFollowing) {
            pb_comm_home_page_top_follow.background =
                getDrawable(R.drawable.progressbar_orange)
            pb_comm_home_page_slide_follow.background =
                getDrawable(R.drawable.progressbar_orange)
        } else {
            pb_comm_home_page_top_follow.background =
                getDrawable(R.drawable.progressbar_white)
            pb_comm_home_page_slide_follow.background =
                getDrawable(R.drawable.progressbar_white)
        }
        // Loaded on every call, so each request starts the rotation from its beginning.
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_loding)
        tv_comm_home_page_top_unfollow.invisible()
        tv_comm_home_page_slide_unfollow.invisible()
        tv_comm_home_page_top_follow.invisible()
        tv_comm_home_page_slide_follow.invisible()
        pb_comm_home_page_top_follow.visible()
        pb_comm_home_page_top_follow.startAnimation(rotateAnimation)
        pb_comm_home_page_slide_follow.visible()
        pb_comm_home_page_slide_follow.startAnimation(rotateAnimation)
    }

    /**
     * Shows the final follow state in both the header and the slide bar. When following, the
     * *_follow labels and the followed background show; otherwise the *_unfollow labels and the
     * unfollowed background.
     */
    private fun updateFollowButtons(isFollowing: Boolean) {
        resetFollowButtons()
        if (isFollowing) {
            tv_comm_home_page_slide_follow.visible()
            tv_comm_home_page_slide_unfollow.invisible()
            rl_comm_home_page_slide_follow.background =
                getDrawable(appliedThemeBean.themeFollow)//显示关注背景
            tv_comm_home_page_top_follow.visible()
            tv_comm_home_page_top_unfollow.invisible()
            rl_comm_home_page_top_follow.background =
                getDrawable(appliedThemeBean.themeFollow)//显示关注背景
        } else {
            tv_comm_home_page_slide_follow.invisible()
            tv_comm_home_page_slide_unfollow.visible()
            rl_comm_home_page_slide_follow.background =
                getDrawable(appliedThemeBean.themeUnFollow)//显示未关注背景
            tv_comm_home_page_top_unfollow.visible()
            tv_comm_home_page_top_follow.invisible()
            rl_comm_home_page_top_follow.background =
                getDrawable(appliedThemeBean.themeUnFollow)//显示未关注背景
        }
    }

    /**
     * Stops and hides both spinners and makes the unfollow labels visible. updateFollowButtons
     * then hides whichever label does not apply.
     */
    private fun resetFollowButtons() {
        tv_comm_home_page_top_unfollow.visible()
        tv_comm_home_page_slide_unfollow.visible()
        pb_comm_home_page_top_follow.invisible()
        pb_comm_home_page_slide_follow.invisible()
        pb_comm_home_page_top_follow.clearAnimation()
        pb_comm_home_page_slide_follow.clearAnimation()
    }

    /**
     * Creates the ViewModel scoped to this activity and attaches every observer. It must run
     * before the first loadHomePageDetail call so the result is delivered to these handlers.
     */
    private fun observeViewModel() {
        // Scoped to this activity, so the instance survives configuration changes along with its
        // LiveData values.
        viewModel = ViewModelProvider(this)[CommunityHomePageViewModel::class.java]

        // Each emission moves the like total by one, up for true and down for false.
        viewModel.likeAdded.observe(this) { hasPraised ->
            updateLikeCount(hasPraised)
        }

        // Profiles whose origin is MASK or OFFICIAL_MASK set fromMask and jump to the second tab
        // without animation before the view is bound. fromMask is never reset here, so it stays
        // true once set.
        viewModel.homePageDetail.observe(this) { it ->
            if (it.origin == OFFICIAL_MASK || it.origin == MASK) {
                fromMask = true
                vp_comm_home_page.setCurrentItem(1, false)
            }
            L.d("comm_home_page 更新是否马甲", uuidMine, uuidOther, fromMask)
            updateView(it)
            loadingStateView.hide()
        }

        // Shows a toast only for a non-empty message, stops pull-to-refresh, switches
        // appliedThemeBean to the theme looked up with a null code, and shows the error state
        // whose retry reloads.
        viewModel.homePageError.observe(this) {
            if (!it.isNullOrEmpty()) {
                ToastUtil.showShort(it)
            }
            srl_comm_home_page.isRefreshing = false
            appliedThemeBean = CommunityThemes.findThemeByCode(null)
            loadingStateView.showError()
        }

        // The data value "fail" only shows a toast. Otherwise the follow state comes from
        // isFollow, where "1" means following, the fan count moves by one and the change is
        // broadcast.
        viewModel.followResult.observe(this) {
            if (TextUtils.equals(it.data, "fail")) {
                ToastUtil.showShort(getString(R.string.comm_home_page_followed_failed))
                return@observe
            }
            // Any value other than "1", including null, is treated as not following.
            detailInfo.isLike = it.isFollow == 1.toString()
            updateFollowButtons(detailInfo.isLike)
            updateFansCount(detailInfo.isLike)
            // This broadcast also reaches this activity, and the isActResumed check in
            // onEvent(UserFollowInfo) keeps it from reloading the page while it is in front.
            EventBus.getDefault().post(it.isFollow?.let { it1 -> UserFollowInfo(uuidOther, it1) })
        }

        // Applies a theme delivered by the ViewModel only when its code differs from the current
        // one, then redraws and broadcasts it.
        viewModel.theme.observe(this) {
            if (!TextUtils.equals(appliedThemeBean.themeCode, it.themeCode)) {
                appliedThemeBean = it
                updateTheme(false)
            }
        }
        viewModel.praiseResult.observe(this) { }
    }

    /**
     * 个人主页粉丝数
     */
    private fun updateFansCount(isFollowing: Boolean) {
        // Adjusts the local fan count by one for a follow or unfollow, without waiting for a
        // reload.
        if (isFollowing) {
            detailInfo.fansCount233++
        } else {
            detailInfo.fansCount233--
        }
        tv_element_follower_num.text = CountAbbreviator.abbreviate(detailInfo.fansCount233)
    }

    /**
     * 个人主页获赞数
     */
    private fun updateLikeCount(increase: Boolean) {
        // Adjusts the local like total by one and redraws it abbreviated; used by likeSpace and
        // the likeAdded observer.
        if (increase) {
            detailInfo.totalLikeCount++
        } else {
            detailInfo.totalLikeCount--
        }
        tv_element_like_num.text =
            CountAbbreviator.abbreviate(detailInfo.totalLikeCount)
    }

    /**
     * Created on first use; only the edit-profile handler serialises with it here.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * Returns an empty string when no user is logged in.
     */
    private fun currentUuid(): String {
        return ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId ?: ""
    }

    /**
     * Any user update event reloads this profile with the refresh flag, whoever it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: UserUpdateEvent) {
        viewModel.loadHomePageDetail(uuidMine, uuidOther, true)
    }

    /**
     * While this page is in front the event is ignored, because it posts UserFollowInfo itself
     * after a follow result. In the background, it reloads when showing the viewer's own page or
     * the user the event names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserFollowInfo) {
        if (isActResumed) {
            return
        }
        if (isMyPage || event.uid == uuidOther) {
            viewModel.loadHomePageDetail(uuidMine, uuidOther, true)
        }
    }

    /**
     * Second scroll band: hides the black back button and fades the slide bar and status strip in
     * with alpha f, from 0 to 1.
     */
    private fun updateSlideBarSecondState(f: Float) {
        L.d("comm_alpha, slideBarSecondState", f)
        rl_comm_home_page_slide.visible()
        view_slide_top.visible()
        ll_comm_home_page_slide_back_black.invisible()
        view_slide_top.alpha = f
        rl_comm_home_page_slide.alpha = f
    }

    /**
     * First scroll band: hides the slide bar and strip and fades the black back button out with
     * alpha f, from 1 to 0.
     */
    private fun updateSlideBarFirstState(f: Float) {
        L.d("comm_alpha, slideBarFirstState", f)
        ll_comm_home_page_slide_back_black.visible()
        rl_comm_home_page_slide.invisible()
        view_slide_top.invisible()
        ll_comm_home_page_slide_back_black.alpha = f
    }

    /**
     * Stops the colour timer in case the finger was still down, and reports the visible time
     * measured from the last onResume.
     */
    override fun onPause() {
        super.onPause()
        likeTimer?.cancel()
        Analytics.kind(AnalyticsEvent.pageHide())
            .put("soure", if (isMyPage) "1" else "2")
            .put("duration", System.currentTimeMillis() - resumeTimeMillis).send()
    }

    /**
     * Marks the start of a visible period for the duration sent in onPause.
     */
    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
    }

    /**
     * After a successful login, takes the new current uuid, re-resolves own versus other page and
     * reloads. A failed login changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        L.d("comm_login 登陆回调", loginEvent.isLoginSuccess)
        if (loginEvent.isLoginSuccess) {
            L.d("comm_login 更新前后的uuid", uuidMine, currentUuid())
            uuidMine = currentUuid()
            // Re-running here updates isMyPage and the follow and edit visibility for the new
            // viewer. If uuidOther is set and differs from the new uuid, isMyPage keeps its
            // previous value.
            resolveUuids()
            viewModel.loadHomePageDetail(uuidMine, uuidOther, true)
        }
    }

    /**
     * The two mask values are compared against the loaded profile's origin; the SOURCE_* values
     * are not read in this class.
     */
    companion object {
        /**
         * Either origin value sets fromMask and opens the second tab.
         */
        const val MASK = "mask"
        const val OFFICIAL_MASK = "gmask"
        /**
         * Three source codes defined alongside the mask origins; none of them is referenced within
         * this activity.
         */
        const val SOURCE_GAME_DETAIL = "1"
        const val SOURCE_COMMUNITY = "2"
        const val SOURCE_MINE = "3"
    }
}
