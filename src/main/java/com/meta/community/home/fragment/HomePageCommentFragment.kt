/*
 * Shows one user's comments in a paged RecyclerView, twenty per request, and recolors the list
 * when a theme arrives. initData reads both uuids, attaches the CommunityCommentViewModel
 * observers and asks for page 1. commentsPage then replaces the whole list, moreComments appends
 * rows or ends paging, and the two error streams hide the spinners, with a load-more failure also
 * rolling the page counter back. Row taps open a game detail or a game-circle post and send
 * analytics, while browse callbacks log feed clicks only for rows whose top edge is above the
 * screen bottom. EventBus events switch the theme, reload page 1 or record the follow state.
 */
package com.meta.community.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.CommunityCommentDetailBean
import com.meta.community.bean.HomePageCommentDetailBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.ThemesBean
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.home.adapter.RvHomePageCommentAdapter
import com.meta.community.home.viewmodel.CommunityCommentViewModel
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import community.widget.ControlLoadMoreView
import app.community.event.RefreshEvent
import app.community.event.ThemeInfo
import app.community.event.UserFollowInfo
import app.feed.report.params.CommunityThemes
import app.feed.report.params.GameCircleNavigator
import app.report.params.ReportParams
import app.base.community.config.AnalyticsConstants
import com.meta.config.LibBuildConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fragment_home_page_comment.*
import org.greenrobot.eventbus.ThreadMode

class HomePageCommentFragment : BaseKtFragment() {

    companion object {
        /**
         * A null uuidOther is stored as a null argument, so initData keeps the empty default for
         * it.
         */
        fun newInstance(
            uuidMine: String,
            uuidOther: String?,
        ): HomePageCommentFragment {
            val args = Bundle()
            val fragment = HomePageCommentFragment()
            args.putString("uuidMine", uuidMine)
            args.putString("uuidOther", uuidOther)
            fragment.arguments = args
            // Registered at creation and again for each new view, and unregistered in onDestroyView.
            EventBus.getDefault().register(fragment)
            return fragment
        }
    }

    private lateinit var adapter: RvHomePageCommentAdapter
    private lateinit var viewModel: CommunityCommentViewModel
    private var uuidMine = ""
    private var uuidOther = ""
    /**
     * Latest follow state received for uuidOther; while it is empty, clicks leave
     * feedDetail.isFollow unchanged.
     */
    private var follow = ""
    private var commentLoadMoreView: ControlLoadMoreView? = null  //加载更多入口
    private var loadMoreModule: BaseLoadMoreModule? = null
    /**
     * Last page requested: raised before each load-more request, lowered again when that request
     * fails, and reset to 1 on the first load and on refresh.
     */
    private var page = 1
    /**
     * Overwritten in initView by the host activity's theme and later by applyTheme.
     */
    private var theme = CommunityThemes.defaultTheme

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_page_comment
    }

    override fun getPageName(): String = "HomePageCommentFragment"

    override fun shouldSkipAnalytics(): Boolean = false

    /**
     * Loading starts in initData instead.
     */
    override fun lazyLoad() {}

    override fun initData() {
        uuidMine = arguments?.getString("uuidMine") ?: uuidMine
        uuidOther = arguments?.getString("uuidOther") ?: uuidOther
        // Must run before loadCommentList, because observeViewModel is also where the lateinit
        // viewModel is created.
        observeViewModel()
        page = 1
        viewModel.loadCommentList(uuidOther, page, 20, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both the whole row and its inner card report taps; the handler branches first on
     * module_type, then on which view was tapped.
     */
    private fun setChildClickListener() {
        adapter.addChildClickViewIds(R.id.ll_home_page_comment_root, R.id.ll_home_page_comment_card)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item: Any? = adapter.getItem(position)
            if (view != null) {
                when (item) {
                    is HomePageCommentDetailBean -> {
                        // Copies the follow state received by event into the row's feed so the
                        // serialized detail sent to the post page carries it.
                        if (follow.isNotEmpty() && item.feedDetail is ListBean) {
                            val feedDetail = item.feedDetail as ListBean
                            feedDetail.isFollow = follow
                            this.adapter.data[position].feedDetail =
                                feedDetail
                        }
                        when (item.module_type) {
                            HomePageCommentDetailBean.COMMENT_TYPE_GAME -> {
                                // Game rows without gameDetail ignore the tap and send no
                                // analytics.
                                val gameBean = item.gameDetail ?: return@setOnItemChildClickListener
                                // A whole-row tap reports location 2 and a card tap reports 1; the
                                // value is passed on to gotoDetail.
                                val location = if (view.id == R.id.ll_home_page_comment_root) 2 else 1
                                val resIdBean = ResIdBean.obtain()
                                    .setCategoryID(5402)
                                    .setGameId(gameBean.gameId.toString())
                                    .setSource(1)
                                val cdnUrl = LibBuildConfig.BASE_GAME_DETAIL_CDN_URL + gameBean.gameId
                                ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(
                                    context,
                                    TorteRioInfo().also {
                                        it.setGid(gameBean.gameId)
                                        it.name = gameBean.name
                                        it.setAppDownCount(gameBean.appDownCount ?: 0L)
                                        it.iconUrl = gameBean.iconUrl
                                        it.cdnUrl = cdnUrl
                                    },
                                    resIdBean, location
                                )
                                Analytics.kind(AnalyticsConstants.gameCardClick())
                                    .put("homeUserId", uuidOther)
                                    .put(ReportParams.buildParams(resIdBean))
                                    .send()
                            }
                            HomePageCommentDetailBean.COMMENT_TYPE_POST -> {
                                val feedDetail = item.feedDetail ?: return@setOnItemChildClickListener
                                // Post rows need both feedDetail and its resId, or the tap is
                                // dropped before any navigation or analytics.
                                val resId = feedDetail.resId ?: return@setOnItemChildClickListener
                                when (view.id) {
                                    R.id.ll_home_page_comment_root -> {
                                        // A comment on a post passes its own _id as the first id
                                        // and null as the second; a reply passes commented_id
                                        // first and its own _id second.
                                        if (item.commented_id.isNullOrEmpty()) {
                                            GameCircleNavigator.openGameCircleDetail(
                                                activity!!,
                                                resId,
                                                Gson().toJson(
                                                    updateFeedDetail(feedDetail, position)
                                                ),
                                                item._id,
                                                null,
                                                "from_message",
                                            )  //如果是评论的是帖子
                                        } else {
                                            GameCircleNavigator.openGameCircleDetail(
                                                activity!!,
                                                resId,
                                                Gson().toJson(
                                                    updateFeedDetail(feedDetail, position)
                                                ),
                                                item.commented_id,
                                                item._id,
                                                "from_message",
                                            )  //如果是评论的是评论
                                        }
                                    } // 整个评论区的点击
                                    // A card tap opens the post itself, with no comment ids and a
                                    // null source.
                                    R.id.ll_home_page_comment_card -> {
                                        GameCircleNavigator.openGameCircleDetail(
                                            activity!!,
                                            resId,
                                            Gson().toJson(
                                                updateFeedDetail(
                                                    feedDetail,
                                                    position
                                                )
                                            ),
                                            null,
                                            null,
                                            null
                                        )
                                    } //进帖子
                                }
                                // Sent after either post branch, whichever view was tapped.
                                Analytics.kind(AnalyticsConstants.bbsCardClick())
                                    .put("gameCircleName", feedDetail.gameCircleName)  //圈子名字
                                    .put("source", 6)  //圈子来源
                                    .put("location", 2)  //圈子位置
                                    .put("blockId", feedDetail.blockIds)  //圈子块Id
                                    .put("resId", feedDetail.resId)  //圈子资源Id
                                    .send()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Scoped to this fragment, and every observer below also uses the fragment as its
        // lifecycle owner.
        viewModel = ViewModelProvider(this).get(CommunityCommentViewModel::class.java)
        // A toast appears only for a non-empty message; the current list stays as it is and only
        // the empty view and spinner are hidden.
        viewModel.refreshError.observe(this, Observer<String?> { message ->
            if (!message.isNullOrEmpty()) ToastUtil.showShort(message)
            ll_recent_list_empty.gone()
            rll_comment_loading.gone()
        })  //刷新错误监听
        viewModel.loadMoreError.observe(this, Observer {
            loadMoreModule?.loadMoreFail()
            // Undoes the ++page in the load-more listener: if a request for page 3 fails, page
            // goes back to 2 and the next scroll asks for page 3 again.
            page -= 1
            rll_comment_loading.gone()
        })  //加载更多错误监听
        viewModel.moreComments.observe(this,  //观察评论列表中更多的评论
            Observer<CommunityCommentDetailBean?> { comments ->
                val items = comments?.dataList
                val total = comments?.total
                // A null total or an empty or null list counts as the end of the data.
                if (total != null && items != null && items.isNotEmpty()) {
                    loadMoreModule?.loadMoreComplete()
                    // Index taken before addData so that, after the append, the row that used to
                    // be last is rebound, now that it is no longer last.
                    val lastIndex=adapter.data.lastIndex
                    L.d("comm_tab 先让已经没下划线的把下划线加上",lastIndex)
                    adapter.addData(items)
                    adapter.notifyItemChanged(lastIndex)
                    L.d("comm_tab 加完数据的最后一个",adapter.data.lastIndex)
                } else {
                    // Rebinds the final row, then the load-more footer shows the end text set in
                    // initView.
                    adapter.notifyItemChanged(adapter.data.lastIndex)
                    loadMoreModule?.loadMoreEnd()  //停掉下拉加载，改为显示没有更多内容的那条
                }
            })
        viewModel.commentsPage.observe(this,
            Observer { pair ->
                loading = pair.second
                val resultComments = pair?.first?.dataList
                renderComments(resultComments)
            })
    }

    private var loading = false
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the view's y position.
     */
    val locationOnScreen = IntArray(2)
    /**
     * Read once when the fragment is constructed.
     */
    val screenHeight = DisplayUtil.getScreenHeight(LibApp.context)

    /**
     * Checks only the top edge: with a screen height of 1920, y=1919 counts as shown and y=1920
     * does not. A view scrolled above the top still counts. A null view, meaning the position is
     * not laid out, counts as hidden.
     */
    private fun isViewOnScreen(view: View?): Boolean{
        if (view==null) return false
        view.getLocationOnScreen(locationOnScreen)
        //判断item是否超出屏幕底部
        L.d("comm_show",locationOnScreen.last(),screenHeight)
        if (locationOnScreen.last()>=screenHeight){
            L.d("comm_show 超了！没展示！")
            return false
        }
        return true
    }

    private fun refreshVisibleItem(item: ListBean, position: Int) {
        // Adapter data positions exclude headers, so with one header data row 4 is looked up at
        // layout position 5.
        val headerCount = adapter.headerLayoutCount
        (rv_home_page_comment.layoutManager as? LinearLayoutManager)?.let { lm ->
            if (isViewOnScreen(lm.findViewByPosition(position + headerCount))) {
                trackFeedClick(item)  //只跟踪可见的
            }
        }
    }

    /**
     * Sends source 6 plus the feed's circle fields; a null feed sends null values.
     */
    private fun trackFeedClick(feed: ListBean?) {
        Analytics.kind(AnalyticsConstants.feedClick())
            .put("source", 6)
            .put("gameCircleName", feed?.gameCircleName)  //圈子名字
            .put("blockId", feed?.blockIds)  //圈子块Id
            .put("resId", feed?.resId)  //圈子资源Id
            .send()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(themeEvent: ThemeInfo) {
        // Applied only to events for this profile's uuidOther; TextUtils.equals also treats two
        // nulls as equal.
        if (TextUtils.equals(themeEvent.uuidOther, uuidOther)) {
            L.d("comm_home_page", themeEvent)
            applyTheme(themeEvent.themeBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: RefreshEvent) {
        // Only the resumed instance reloads; the commentsPage observer then replaces the list and
        // hides the spinner.
        if (isResumed) {  //刷新该页
            page=1
            rll_comment_loading.visible()
            viewModel.loadCommentList(uuidOther, page, 20, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserFollowInfo) {
        // Stored only for this profile's uid and copied into a row on its next tap.
        if (event.uid == uuidOther) follow = event.isFollow  //更新关注状态
    }

    override fun initView(rootView: View) {

        rll_comment_loading.visible()  //先转起圈圈再说

        // Requires the host activity to be CommunityHomePageActivity, otherwise the cast throws.
        val initialThemeBean = (activity as CommunityHomePageActivity).appliedThemeBean
        theme=initialThemeBean

        adapter = RvHomePageCommentAdapter(ArrayList<HomePageCommentDetailBean>(), theme)
        // Installed before it is read back, so the ControlLoadMoreView cast below finds it.
        adapter.loadMoreModule?.loadMoreView = ControlLoadMoreView()
        loadMoreModule = adapter.loadMoreModule
        commentLoadMoreView = loadMoreModule?.loadMoreView as? ControlLoadMoreView
        commentLoadMoreView?.setLoadEndText(context?.getString(R.string.article_comment_empty))
        // The prefix increment moves page before the call: after the first load, the first scroll
        // requests page 2.
        loadMoreModule?.setOnLoadMoreListener { viewModel.loadMoreCommentList(uuidOther, ++page, 20) }  //设置加载更多监听

        adapter.setOnBrowseListener {item,position->
            if (loading)  return@setOnBrowseListener  //加载中不统计
            refreshVisibleItem(item, position)

        } //统计可见item的资源位置

        rv_home_page_comment.layoutManager = LinearLayoutManager(context)
        rv_home_page_comment.adapter = adapter
        setChildClickListener()

        iv_comment_list_empty.setDrawable(activity!!.getDrawable(theme.themeEmptyCommentListImage))  //更换空界面图
        tv_comment_list_empty.setTextColor(
            ContextCompat.getColor(
                activity!!,
                theme.themeEmptyListTextColor
            )
        )  //空界面文字颜色
        rl_comment_root.setBackground(activity!!.getDrawable(theme.themeListBackground))
        // The guard avoids a second registration while still re-registering a view created again
        // after onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Changes the feed in place and writes it back to its row, so repeated taps on one row keep
     * adding to clickCount.
     */
    private fun updateFeedDetail(feedDetail: ListBean, position: Int): ListBean {
        feedDetail.clickCount += 1L
        this.adapter.data[position].feedDetail = feedDetail
        return feedDetail
    }

    private fun renderComments(resultComments: List<HomePageCommentDetailBean>?) {
        // Non-empty data replaces the list, hides the empty view, uses the end background and
        // keeps paging open; null or empty data clears the list, shows the empty view, uses the
        // plain background and ends paging.
        if (null != resultComments && resultComments.isNotEmpty()) {
            adapter.replaceData(resultComments)
            ll_comment_list_empty.gone()
            rl_comment_root.setBackground(activity!!.getDrawable(theme.themeListEndBackground))
            loadMoreModule?.loadMoreComplete()
        } else {
            adapter.replaceData(ArrayList<HomePageCommentDetailBean>())
            ll_comment_list_empty.visible()
            rl_comment_root.setBackground(activity!!.getDrawable(theme.themeListBackground))
            loadMoreModule?.loadMoreEnd()
        }
        rll_comment_loading.gone()  //停掉加载图标
    }

    /**
     * The theme is stored even before the view exists, but the view is only touched once the
     * fragment is added and the adapter is created.
     */
    fun applyTheme(themesBean: ThemesBean) {
        theme = themesBean
        if (::adapter.isInitialized) adapter.themesBean = theme  //更换Adapter配色
        if (!isAdded || !::adapter.isInitialized) return
        // Uses the same background choice as renderComments: the plain background for an empty
        // list, the end background otherwise.
        if ((adapter.data == null) || adapter.data.isEmpty()) {
            rl_comment_root.setBackground(activity!!.getDrawable(theme.themeListBackground))
        } else {
            rl_comment_root.setBackground(activity!!.getDrawable(theme.themeListEndBackground))
        }
        iv_comment_list_empty.setDrawable(activity!!.getDrawable(themesBean.themeEmptyCommentListImage))  //更换空界面图
        tv_comment_list_empty.setTextColor(
            ContextCompat.getColor(
                activity!!,
                themesBean.themeEmptyListTextColor
            )
        )
        // Rebinds every row so each one picks up the adapter's new themesBean.
        adapter.notifyDataSetChanged()  //Adapter中的图标才换肤到位
    }

}
