/*
 * Shows the community tab: a pull-to-refresh list of recommended cards, with a header strip of
 * recently visited circles above them, fed by a CommunityTabViewModel taken from the host
 * activity. Pull-to-refresh and the reload button both reset the page counter and call loadData,
 * which starts three view-model requests. LiveData observers then fill the recent header, replace
 * the card list, append load-more pages or switch to the error panel. Reaching the end of the list
 * asks the view model for the next page, and the loadMoreState observer appends those cards and
 * sets the footer state. Clicks on cards and recent circles open a circle or post page and send
 * analytics events.
 */
package com.meta.community.tab

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.community.R
import com.meta.community.bean.CommunityBean
import com.meta.community.bean.CommunityTabCardDataBean
import com.meta.community.bean.CommunityTabCardDetailBean
import com.meta.community.bean.CommunityTabRecommendCard
import com.meta.community.tab.adapter.CardAdapter
import com.meta.community.tab.adapter.RecentAdapter
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import app.feed.report.params.GameCircleNavigator
import app.core.feature.analytics.AnalyticsConstants
import community.widget.CommTabLoadMoreView
import app.core.ui.util.inflateView
import kotlinx.android.synthetic.main.fragment_community_community_tab.*

/**
 * @Description 社区-社区Tab
 */
class CommunityCommunityTabFragment : BaseKtFragment() {

    // Holds the card list, plus the recent-circle header at position 0 and the load-more footer.
    private var cardAdapter: CardAdapter? = null
    private var recentAdapter: RecentAdapter? = null
    // Taken from cardAdapter in initCardAdapter; its complete, fail and end calls drive the
    // footer.
    private var loadMoreModule: BaseLoadMoreModule? = null
    // Card container inside the header; it stays hidden until updateRecent receives a non-empty
    // list.
    private var recentCircleCard: View? = null
    private var recentHeaderView: View? = null
    private var recentRecyclerView: RecyclerView? = null
    // Obtained from the activity's ViewModelProvider, so it is shared with the host activity.
    private lateinit var viewModel: CommunityTabViewModel
    // Set in onResume and read by onPause to work out how long the tab was visible.
    private var resumeTime = 0L
    // Last page asked for by load-more; it starts at 1 because loadData already fetches the first
    // page.
    private var page = 1
    // Backing list passed to RecentAdapter; updateRecent changes it in place instead of creating a
    // new adapter.
    private val recentBeans = arrayListOf<CommunityBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_community_tab
    }

    companion object {
        fun newInstance(): CommunityCommunityTabFragment {
            return CommunityCommunityTabFragment()
        }
    }

    override fun getPageName(): String {
        return "社区Tab-社区Tab:CommunityCommunityTabFragment"
    }

    override fun lazyLoad() {
    }

    override fun shouldSkipAnalytics() = false

    override fun initView(root: View) {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FF5000"))
        // Example: after two load-mores page is 3, and a refresh sets it back to 1, so the next
        // load-more asks for page 2.
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        ll_reload.setOnAntiViolenceClickListener {
            page = 1
            loadData()
        }

        initCardAdapter()
        initRecentHeader()
        rv_card.layoutManager = LinearLayoutManager(activity)
        rv_card.adapter = cardAdapter
    }

    override fun initData() {
        initViewModel()
        loadData()
    }

    private fun loadData() {
        // The spinner started here is cleared by whichever of the communityList, recommendCard or
        // errorMsg observers fires.
        swipeRefreshLayout.isRefreshing = true
        // The first page is always requested here. The load-more counter is reset by the
        // swipe refresh and by the reload button.
        viewModel.loadRecommendCard(1)
        viewModel.loadLatelyCommunities()
        viewModel.loadUnreadCount()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(CommunityTabViewModel::class.java)
        viewModel.communityList.observe(this, Observer {
            updateRecent(it)
            swipeRefreshLayout.isRefreshing = false
        })

        viewModel.recommendCard.observe(this, Observer {
            showRecommendCard(it)
            swipeRefreshLayout.isRefreshing = false
        })

        viewModel.loadMoreState.observe(this) {
            // it.first is the footer status and it.second the page data; Complete and End both
            // append the converted cards, but only Complete lets loading continue.
            when (it.first) {
                LoadMoreStatus.Complete -> {
                    it.second?.cardList?.let { cardDataList ->
                        cardAdapter?.addData(convertCards(cardDataList))
                    }

                    loadMoreModule?.loadMoreComplete()
                }

                LoadMoreStatus.Fail -> {
                    loadMoreModule?.loadMoreFail()
                    // Undoes the pre-increment in the load-more listener, so a retry asks for the
                    // same page again.
                    page--
                }

                LoadMoreStatus.End -> {
                    it.second?.cardList?.let { cardDataList ->
                        cardAdapter?.addData(convertCards(cardDataList))
                    }

                    loadMoreModule?.loadMoreEnd()
                }

                else -> {}
            }
        }

        // Any error hides the whole list and shows the reload panel; showRecommendCard switches
        // back on the next successful card load.
        viewModel.errorMsg.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = false
            loadingStateView.hide()
            swipeRefreshLayout.visibility = View.GONE
            ll_reload.visibility = View.VISIBLE
        })
    }

    private fun initCardAdapter() {
        cardAdapter = CardAdapter()
        loadMoreModule = cardAdapter?.loadMoreModule
        loadMoreModule?.loadMoreView = CommTabLoadMoreView()
        // With this false, load-more is not triggered when the first page does not fill the
        // screen.
        loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        loadMoreModule?.setOnLoadMoreListener {
            // The increment happens before the call, so after the first page the request is for
            // page 2.
            viewModel.loadMoreData(++page)
        }
        cardAdapter?.setClickListener(object : CardAdapter.CardClickListener {
            override fun onCardClick(community: CommunityTabCardDetailBean) {
                when (community.cardType) {
                    CommunityTabCardDataBean.TYPE_SINGLE_CIRCLE, CommunityTabCardDataBean.TYPE_MULTI_CIRCLE -> {
                        // Missing circle details fall back to game id 0 and an empty circle id;
                        // location 3 tells this entry apart from the recent list's location 2.
                        val gameId = community.circleDetail?.androidGameId ?: 0L
                        val circleId = community.circleDetail?.id ?: ""
                        activity?.let {
                            ModulesMgr.get(ICommunityModule::class.java)
                                .gotoGameCircle(it, gameId, circleId)
                            Analytics.kind(AnalyticsConstants.gameCircleEntryClickEvent())
                                .put("gameId", community.circleDetail?.androidGameId)
                                .put("location", 3)
                                .send()
                        }
                    }

                    CommunityTabCardDataBean.TYPE_POST -> {
                        // No resId means no navigation at all; a missing gameCircleName still
                        // navigates but skips the analytics event.
                        val resId = community.postDetail?.resId ?: return
                        GameCircleNavigator.openGameCircleDetail(activity!!, resId)
                        val gameCircleName = community.postDetail?.gameCircleName ?: return
                        Analytics.kind(AnalyticsConstants.postCardClickEvent())
                            .put("source", 4)
                            .put("gameCircleName", gameCircleName)    //帖子游戏圈名字
                            .put("resId", resId)
                            .send()
                    }
                }
            }
        })

        // Sends a show event every time the adapter reports an attached card, passing the post
        // fields as they are, even when they are null.
        cardAdapter?.setAttachListener { community, index ->
            Analytics.kind(AnalyticsConstants.postCardShowEvent())
                .put("source", 4)
                .put("gameCircleName", community.postDetail?.gameCircleName)    //帖子游戏圈名字
                .put("resId", community.postDetail?.resId)
                .send()
        }
    }

    /***** 最近访问圈子相关 ******/
    private fun initRecentHeader() {
        recentHeaderView = inflateView(R.layout.rv_recent_header)
        recentCircleCard = recentHeaderView?.findViewById<LinearLayout>(R.id.card_view_recent_circle)
        recentRecyclerView = recentHeaderView?.findViewById(R.id.rv_recent)
        recentHeaderView?.findViewById<TextView>(R.id.tv_recent)?.typeface = Typeface.DEFAULT_BOLD // 加粗
        recentHeaderView?.let {
            // Adding the header at index 0 of the card adapter makes the recent strip scroll
            // together with the cards.
            cardAdapter?.setHeaderView(it, 0)
            recentCircleCard?.gone()
        }

        // Because the adapter wraps recentBeans itself, later in-place edits show up after
        // notifyDataSetChanged.
        recentAdapter = RecentAdapter(recentBeans)
        recentAdapter?.setOnItemClickListener(object : RecentAdapter.OnItemClickListener {
            override fun onItemClick(item: CommunityBean) {
                activity?.let {
                    ModulesMgr.get(ICommunityModule::class.java)
                        .gotoGameCircle(it, item.androidGameId, item.id)

                    Analytics.kind(AnalyticsConstants.gameCircleEntryClickEvent())
                        .put("gameId", item.androidGameId)// 游戏编号
                        .put("location", 2)//入口位置	2：最近访问
                        .send()

                }
            }
        })

        // Recent circles are laid out as a horizontal strip inside the vertical card list.
        recentRecyclerView?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recentRecyclerView?.adapter = recentAdapter
    }

    /**
     * 刷新最近访问列表
     */
    private fun updateRecent(list: List<CommunityBean>) {
        recentAdapter?.let {
            // An empty list only hides the card and leaves the old recentBeans contents in place.
            if (list.size > 0) {
                recentCircleCard?.visible()
                recentBeans.clear()
                recentBeans.addAll(list)
                // 等更新完recentBeans再notify
                it.notifyDataSetChanged()
            } else {
                recentCircleCard?.gone()
            }
        }
    }

    private fun showRecommendCard(data: CommunityTabRecommendCard?) {
        // When data or its cardList is null, nothing changes and any error panel stays visible.
        if (data != null && data.cardList != null) {
            swipeRefreshLayout.visibility = View.VISIBLE
            ll_reload.visibility = View.GONE
            // replaceData drops every appended page; loadMoreComplete then sets the footer up
            // again so that loading can continue from page 2.
            cardAdapter?.replaceData(convertCards(data.cardList!!))
            loadMoreModule?.loadMoreComplete()
            loadingStateView.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        Analytics.kind(AnalyticsConstants.communityTabResumeEvent()).send()
    }

    override fun onPause() {
        super.onPause()
        // Duration is the time in milliseconds since the most recent onResume.
        Analytics.kind(AnalyticsConstants.communityTabPauseEvent())
            .put("duration", System.currentTimeMillis() - resumeTime)
            .send()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Flattens the beans: each one expands to zero or more display items through
    // convertToShowList, and null results are skipped, so beans giving 2, null and 3 items produce
    // 5 items in order.
    private fun convertCards(list: List<CommunityTabCardDataBean>): List<CommunityTabCardDetailBean> {
        val showList = arrayListOf<CommunityTabCardDetailBean>()
        list.forEach {
            it.convertToShowList()?.let {
                showList.addAll(it)
            }
        }
        return showList
    }
}
