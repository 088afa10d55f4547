/*
 * Shows a paged list of games recently played by a community home-page user, keyed by the two
 * uuids passed in the fragment arguments. initData reads the uuids, wires the view-model observers
 * and asks for page 1 through the cached load. initView registers on EventBus, builds the adapter
 * and styles the views from the host activity's theme. recentGameDetail replaces the whole list,
 * while recentGameDetailResult appends the pages fetched by the load-more listener. The page
 * counter is shared by these paths, and requestError rolls it back. ThemeInfo and RefreshEvent
 * messages restyle or reload the list, and onDestroyView unregisters and empties the view cache.
 */
package com.meta.community.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.CommunityRecentGameDetailBean
import com.meta.community.bean.HomePageRecentGameDetailBean
import com.meta.community.bean.ThemesBean
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.home.adapter.RvRecentGameAdapter
import com.meta.community.home.viewmodel.CommunityRecentGameViewModel
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.widget.img.MetaImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.feed.report.params.CommunityThemes
import app.community.event.ThemeInfo
import app.community.event.RefreshEvent
import app.shared.community.config.AnalyticsConstants
import com.meta.config.LibBuildConfig
import community.widget.ControlLoadMoreView
import app.report.params.ReportParams

class HomePageRecentGameFragment : BaseKtFragment() {

    /**
     * Load-more footer taken from the adapter, kept so its end text can be set to the empty-games
     * string.
     */
    private var emptyLoadMoreView: ControlLoadMoreView? = null
    private var loadMoreModule: BaseLoadMoreModule? = null

    companion object {
        /**
         * uuidOther may be null, in which case initData keeps otherUuid at its default.
         */
        fun newInstance(uuidMine: String, uuidOther: String?): HomePageRecentGameFragment =
            HomePageRecentGameFragment().apply {
                this.arguments = Bundle().also { bundle ->
                    bundle.putString("uuidMine",uuidMine)
                    bundle.putString("uuidOther", uuidOther)
                }
            }
    }

    override fun getPageName(): String = "HomePageRecentGameFragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_page_recent_game
    }

    /**
     * Left empty; the first request is issued from initData instead.
     */
    override fun lazyLoad() {
    }

    override fun initData() {
        arguments?.let {
            // Each uuid keeps its current value when its argument is missing.
            mineUuid = arguments?.getString("uuidMine") ?: mineUuid
            otherUuid = arguments?.getString("uuidOther") ?: otherUuid
        }
        // viewModel is lateinit and is only assigned inside setupViewModel, so this must run
        // before any load call.
        setupViewModel()
        page = 1
        // Requests page 1 with 20 items; the refresh handler makes the same call with the last
        // flag set to true.
        viewModel.loadRecentGamesCached(
            mineUuid, otherUuid, page, 20, false
        )
    }

    override fun initView(root: View) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        (getCachedView(R.id.rll_game_recent_loading) as RelativeLayout).visible()
        // The host must be CommunityHomePageActivity, or this cast throws ClassCastException.
        themeBean = (this.activity as CommunityHomePageActivity).appliedThemeBean
        // themeBean must be assigned before this, because the adapter is built with it.
        setupAdapter()
        (getCachedView(R.id.rv_home_page_recent_game) as RecyclerView).apply {
            adapter = this@HomePageRecentGameFragment.adapter
            layoutManager = LinearLayoutManager(this@HomePageRecentGameFragment.context)
        }
        (getCachedView(R.id.iv_recent_list_empty) as MetaImageView).setDrawable(
            activity!!.getDrawable(themeBean.themeEmptyRecentListImage)
        )
        (getCachedView(R.id.tv_recent_list_empty) as TextView).setTextColor(
            ContextCompat.getColor(activity!!, themeBean.themeEmptyListTextColor)
        )
        (getCachedView(R.id.rl_recent_game) as RelativeLayout).background =
            activity!!.getDrawable(themeBean.themeListBackground)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[CommunityRecentGameViewModel::class.java]

        // A toast appears only for non-empty messages, but both the empty placeholder and the
        // loading overlay are hidden either way.
        viewModel.errorMsg.observe(this, Observer {
            if (it.isNullOrEmpty().not()) {
                ToastUtil.showShort(it)
            }
            (getCachedView(R.id.ll_recent_list_empty) as LinearLayout).gone()
            (getCachedView(R.id.rll_game_recent_loading) as RelativeLayout).gone()
        })

        // Undoes the increment made by the load-more listener, so the next scroll asks for the
        // same page again: a failed page 2 resets page to 1, and the retry requests 2.
        viewModel.requestError.observe(this, Observer {
            loadMoreModule?.loadMoreFail()
            page--
            (getCachedView(R.id.rll_game_recent_loading) as RelativeLayout).gone()
        })

        viewModel.recentGameDetailResult.observe(
            this,
            Observer<CommunityRecentGameDetailBean?> {
                val list = it?.dataList
                // A null total or an empty list means there are no more pages, so load-more is
                // ended after the current last row is redrawn.
                if (it?.total == null || list.isNullOrEmpty()) {
                    adapter.notifyItemChanged(adapter.data.lastIndex)
                    loadMoreModule?.loadMoreEnd()
                } else {
                    loadMoreModule?.loadMoreComplete()
                    // 之前没有下划线，现在要加上下划线
                    L.d("comm_tab 先让已经没下划线的把下划线加上", adapter.data.lastIndex)
                    // The index is taken before addData: with 20 rows shown, pre is 19, and that
                    // row is redrawn once rows 20 to 39 follow it.
                    val pre = adapter.data.lastIndex
                    adapter.addData(list)
                    adapter.notifyItemChanged(pre)
                    L.d("comm_tab 加完数据的最后一个", adapter.data.lastIndex)
                }
            }
        )

        // Delivers a whole list, which showRecentList uses to replace the adapter data rather than
        // append to it.
        viewModel.recentGameDetail.observe(
            this,
            Observer<CommunityRecentGameDetailBean?> {
                showRecentList(it?.dataList)
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(themeEvent: ThemeInfo) {
        // Only themes sent for the same viewed user are applied.
        if (TextUtils.equals(themeEvent.uuidOther, otherUuid)) {
            L.d("comm_home_page", themeEvent)
            applyTheme(themeEvent.themeBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: RefreshEvent) {
        // Only the resumed fragment reloads, restarting from page 1.
        if (isResumed) {
            page = 1
            (getCachedView(R.id.rll_game_recent_loading) as RelativeLayout).visible()
            viewModel.loadRecentGamesCached(mineUuid, otherUuid, page, 20, true)
        }
    }

    private fun setupAdapter() {
        // The adapter starts empty, and its footer is swapped for a ControlLoadMoreView before the
        // lookups below read it.
        adapter = RvRecentGameAdapter(ArrayList<HomePageRecentGameDetailBean>(), themeBean).apply {
            loadMoreModule.loadMoreView = ControlLoadMoreView()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as? HomePageRecentGameDetailBean)?.let {
                // The detail CDN URL is the build-config base with the game id appended.
                val cdnUrl = LibBuildConfig.BASE_GAME_DETAIL_CDN_URL + it.gameId
                // The same resId is passed to the detail screen and flattened into the click
                // analytics.
                val resId = ResIdBean.obtain()
                    .setCategoryID(5401)
                    .setGameId(it.gameId.toString())
                    .setSource(1)
                val game: TorteRioInfo = TorteRioInfo().apply {
                    this.gid = it.gameId
                    this.name = it.name
                    this.appDownCount = it.appDownCount
                    this.iconUrl = it.iconUrl
                    this.cdnUrl = cdnUrl
                }
                ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(
                    context, game, resId
                )
                Analytics
                    .kind(AnalyticsConstants.EVENT_HOME_PAGE_RECENT_GAME_CLICK)
                    .put("homeUserId", otherUuid)
                    .put(ReportParams.buildParams(resId))
                    .send()
            }
        }

        // If the footer is not a ControlLoadMoreView, the cast yields null and no end text is set.
        emptyLoadMoreView = adapter.loadMoreModule?.loadMoreView as? ControlLoadMoreView
        emptyLoadMoreView?.setLoadEndText(context?.getString(R.string.article_game_empty))

        loadMoreModule = adapter.loadMoreModule
        // page is incremented before the request, so after page 1 the first scroll asks for page
        // 2; this path uses the uncached load.
        loadMoreModule?.setOnLoadMoreListener {
            page++
            viewModel.loadRecentGames(mineUuid, otherUuid, page, 20)
        }
    }

    /**
     * A null or empty list clears the adapter, shows the placeholder with the plain background and
     * ends load-more. Otherwise the list replaces the data, the placeholder is hidden, the end
     * background is used and load-more completes. The loading overlay is hidden in both cases.
     */
    private fun showRecentList(list: List<HomePageRecentGameDetailBean>?) {
        if (list.isNullOrEmpty()) {
            adapter.replaceData(ArrayList<HomePageRecentGameDetailBean>())
            (getCachedView(R.id.ll_recent_list_empty) as LinearLayout).visible()
            (getCachedView(R.id.rl_recent_game) as RelativeLayout).background =
                activity!!.getDrawable(themeBean.themeListBackground)
            loadMoreModule?.loadMoreEnd()
        } else {
            adapter.replaceData(list)
            (getCachedView(R.id.ll_recent_list_empty) as LinearLayout).gone()
            (getCachedView(R.id.rl_recent_game) as RelativeLayout).background =
                activity!!.getDrawable(themeBean.themeListEndBackground)
            loadMoreModule?.loadMoreComplete()
        }
        (getCachedView(R.id.rll_game_recent_loading) as RelativeLayout).gone()
    }

    /**
     * The theme is stored and handed to the adapter even when the fragment is not added, so later
     * bindings use it. View updates need the fragment to be attached.
     */
    fun applyTheme(bean: ThemesBean) {
        themeBean = bean
        adapter.themes = themeBean
        if (!isAdded) {
            return
        }
        // The background is chosen by whether the list is empty, the same rule showRecentList
        // uses.
        if (adapter.data.isEmpty()) {
            (getCachedView(R.id.rl_recent_game) as RelativeLayout).background =
                activity!!.getDrawable(themeBean.themeListBackground)
        } else {
            (getCachedView(R.id.rl_recent_game) as RelativeLayout).background =
                activity!!.getDrawable(themeBean.themeListEndBackground)
        }
        (getCachedView(R.id.iv_recent_list_empty) as MetaImageView).setDrawable(
            activity!!.getDrawable(bean.themeEmptyRecentListImage)
        )
        (getCachedView(R.id.tv_recent_list_empty) as TextView).setTextColor(
            ContextCompat.getColor(activity!!, bean.themeEmptyListTextColor)
        )
        // Rebinds every row so items already shown take the new theme.
        adapter.notifyDataSetChanged()
    }

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearCache drops views from the destroyed hierarchy, so a recreated view is not served
        // stale ones.
        EventBus.getDefault().unregister(this)
        clearCache()
    }

    private lateinit var viewModel: CommunityRecentGameViewModel
    private var mineUuid: String = ""
    private var otherUuid: String = ""
    private lateinit var adapter: RvRecentGameAdapter
    /**
     * Number of the last page requested, shared by the initial load, refresh, load-more and the
     * error rollback.
     */
    private var page = 1
    /**
     * Used until initView reads the activity's applied theme or a ThemeInfo event replaces it.
     */
    private var themeBean: ThemesBean = CommunityThemes.defaultTheme
    /**
     * The map is created lazily. A hit returns the cached view; a miss falls back to findViewById,
     * and only non-null results are stored. Before the fragment has a view, the method returns
     * null.
     */
    private fun  getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.get(id) ?: run {
            getView()?.findViewById<View>(id)?.also { t ->
                viewCache!!.put(id, t)
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearCache() {
        viewCache?.clear()
    }
}
