/*
 * Shows a feed of recommended community posts. Posts come in through CommunityTabViewModel
 * LiveData, and a per-user cache of up to 30 posts is restored first so the list can appear before
 * the network answers. Pull-to-refresh, the new/old divider and emissions of the view model's
 * loading LiveData prepend fresh posts, while load-more appends older ones. Row clicks open
 * details, profiles or like/hate/dizzy evaluations, and EventBus events keep counters, follow
 * states and the logged-in user in step. Scroll-idle callbacks move inline video playback to the
 * row chosen by CommunityPlayHelper.
 */
package com.meta.community.tab.recommend

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.utils.OneClickUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.ListBean
import com.meta.community.bean.TopCommentBean
import com.meta.community.constant.CommunityKV
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.tab.CommunityTabHelper
import com.meta.community.tab.CommunityTabViewModel
import com.meta.community.tab.adapter.RecommendAdapter
import com.meta.community.view.VpSwipeRefreshLayout
import com.meta.p4n.trace.L
import com.meta.pojos.event.LoginResultEvent
import com.meta.pojos.event.UserUpdateEvent
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.widget.LoadingStateView
import com.meta.widget.img.MetaImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.feed.report.params.CommunityPlayHelper
import app.feed.report.params.GameCircleNavigator
import app.feed.report.params.CommunityLoginHelper
import app.community.event.LikeEvent
import app.community.event.UserFollowInfo
import app.community.core.analytics.AnalyticsConstants
import community.widget.ControlLoadMoreView
import kotlin.Pair
import java.util.LinkedList

/**
 * Built through newInstance. initView must run before initData, because initData's loadCacheData
 * and the observers use recommendAdapter and the loading and refresh views.
 */
class CommunityRecommendTabFragment : BaseKtFragment() {

    lateinit var viewModel: CommunityTabViewModel
    lateinit var recommendAdapter: RecommendAdapter
    /**
     * Kept after initView so the observers can report load-more complete, end or fail without
     * going through the adapter again.
     */
    private var loadMoreModule: BaseLoadMoreModule? = null
    private var loadMoreView: ControlLoadMoreView? = null
    /**
     * Newest posts sit at the head. saveRecommendCache caps the list at 30, and saveCache stores
     * it under userUuid.
     */
    private var cachedPosts: LinkedList<ListBean> = LinkedList()
    private val loginModule: ILoginModule = ModulesMgr.get(ILoginModule::class.java)
    private var lastResumeTime = 0L
    /**
     * Follow states from UserFollowInfo events, keyed by user uid. They are only applied when a
     * post is opened, by applyFollowState.
     */
    private val followStates = HashMap<String, String>()
    /**
     * Set to the empty string when no user is logged in, so a logout is seen as a change of user
     * just like switching accounts.
     */
    private var userUuid: String? = null

    override fun shouldSkipAnalytics(): Boolean = false
    override fun getPageName(): String = "社区Tab-推荐Tab:CommunityRecommendTabFragment"

    override fun getLayoutId(): Int = R.layout.fragment_community_recommend_tab

    override fun lazyLoad() {
    }

    /**
     * Registers for EventBus and wires refresh, load-more, the list and the error view. The view
     * model fetched here is replaced in initViewModel by the parent fragment's instance.
     */
    override fun initView(root: View) {
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(CommunityTabViewModel::class.java)
        CommunityPlayHelper.initPlayer(this)
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(Color.parseColor("#FF5000"))
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh sends location 1 to analytics. The divider sends 2, load-more 3, and the
                // loading LiveData 4.
                refreshData()
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.recommendTabClick())
                    .put("location", "1")
                    .send()
            }
        })

        initAdapter()
        recommendAdapter.loadMoreModule?.loadMoreView = ControlLoadMoreView()
        loadMoreModule = recommendAdapter.loadMoreModule
        loadMoreView = recommendAdapter.loadMoreModule?.loadMoreView as? ControlLoadMoreView
        // This text is shown once loadMoreEnd is called, either by the empty slideList branch or
        // by updateList.
        loadMoreView?.setLoadEndText(context?.getString(R.string.recommend_post_empty))
        loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Results come back through slideList, and failures through slideErrorMsg, both
                // observed in initViewModel.
                viewModel.loadSlideRecommendPosts(CommunityTabHelper.myGameIds)
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.recommendTabClick())
                    .put("location", "3")
                    .send()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv_post).adapter = recommendAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_post).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_post).addOnScrollListener(scrollListener)
        view!!.findViewById<LoadingStateView>(R.id.loadingStateView).setErrorAndEmptyClickListener {
            // The retry reloads with isInit = true, the same request initData makes.
            viewModel.loadRecommendPosts(CommunityTabHelper.myGameIds, isInit = true)
        }
    }

    private fun initAdapter() {
        val adapterItems = ArrayList<ListBean>()
        // The image-click lambda ignores the image list and opens the post at the clicked
        // position. The second lambda handles comment taps: with no top comment it opens the post
        // by resId, otherwise it opens the comment's resource with the serialized post and the
        // comment and reply ids.
        recommendAdapter = RecommendAdapter(activity!!,
            adapterItems, { list: List<ArticleContentBeanNew.ImgBean>, position: Int ->
                openPostDetail(recommendAdapter.data[position], position)
            }) { itemBean: ListBean, topCommentBean: TopCommentBean? ->
            if (topCommentBean == null) {
                GameCircleNavigator.openGameCircleDetail(
                    activity!!,
                    itemBean.resId,
                    null,
                    null,
                    null,
                    "from_message"
                )
            } else {
                GameCircleNavigator.openGameCircleDetail(
                    activity!!,
                    topCommentBean.resource_id,
                    Gson().toJson(itemBean),
                    topCommentBean.commented_id,
                    topCommentBean.reply_id,
                    "from_message"
                )
            }

            // Comment taps report location 2. A tap on the whole post reports location 1 in
            // openPostDetail.
            Analytics.kind(AnalyticsConstants.AnalyticsEvent.commentClick())
                .put("source", "7")
                .put("gameCircleName", itemBean.gameCircleName)
                .put("location", 2)
                .put("blockId", itemBean.blockIds)
                .put("resId", itemBean.resId)
                .send()
        }
        // Each row that comes into view is reported once per attach.
        recommendAdapter.setOnItemAttachedListener(RecommendPostShowReporter)
        // Requests from the adapter are ignored unless the fragment is resumed, so a hidden tab
        // does not start video.
        recommendAdapter.setOnVideoListener { container, dataSource ->

            if (!isResumed) {
                return@setOnVideoListener
            }

            CommunityPlayHelper.startPlayback(container, dataSource, true)
            // Records row 0 as the playing position. handleVideoPlay later passes this to
            // findPlayPosition as the current position.
            recommendAdapter.currentPlayPosition = 0
        }
        initChildClickListeners()
    }

    /**
     * Runs on login and user-update events. If the uuid is unchanged it does nothing, so repeated
     * events for the same user cost only a comparison.
     */
    private fun checkUserChanged() {
        val currentUser = loginModule.currentUser
        val currentUserUuid = currentUser?.getUuId() ?: ""
        if (userUuid != currentUserUuid) {
            L.d("comm_tab 检测到换uuid了", userUuid, currentUserUuid)
            // Must run before clear(), so the old user's posts are saved under the old uuid. In
            // the other order an empty list would overwrite their cache.
            saveCache(userUuid)
            cachedPosts.clear()
            recommendAdapter.replaceData(ArrayList())
            // userUuid is updated before loadCacheData, which reads it to choose which user's
            // cache to restore.
            userUuid = currentUserUuid
            loadCacheData()
            viewModel.loadRecommendPosts(CommunityTabHelper.myGameIds, isInit = true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Start of the visit, subtracted in onPause to give the page-leave duration in
        // milliseconds.
        lastResumeTime = System.currentTimeMillis()
        Analytics.kind(AnalyticsConstants.AnalyticsEvent.pageEnterEvent())
            .send()
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause keeps the persisted cache as fresh as the last time the tab was
        // left.
        saveCache(userUuid)
        Analytics.kind(AnalyticsConstants.AnalyticsEvent.pageLeaveEvent())
            .put("duration", System.currentTimeMillis() - lastResumeTime)
            .send()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Player state is reset and the EventBus registration from initView is undone, so no
        // events reach a fragment without a view.
        CommunityPlayHelper.resetState()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        initViewModel()
        val currentUser = loginModule.currentUser
        val currentUserUuid = currentUser?.getUuId() ?: ""

        userUuid = currentUserUuid
        // Cached posts fill the list first, and the network result from the next line is then
        // prepended by updateList.
        loadCacheData()

        viewModel.loadRecommendPosts(CommunityTabHelper.myGameIds, isInit = true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        checkUserChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: UserUpdateEvent) {
        checkUserChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(evaluateEvent: LikeEvent) {
        // The returned index counts data rows only, so the header count is added below before
        // notifying.
        val position = findPositionByResId(evaluateEvent.resId)
        if (position != null) {
            val itemBean = recommendAdapter.getItem(position)
            itemBean.evalutestatus = evaluateEvent.evaluateStatus
            itemBean.likeCount = evaluateEvent.likeCount
            itemBean.dizzyCount = evaluateEvent.dizzyCount
            itemBean.hateCount = evaluateEvent.hateCount
            val headerLayoutCount = recommendAdapter.headerLayoutCount
            // The "evaluate" payload lets the adapter rebind only the evaluation part of the row.
            recommendAdapter.notifyItemChanged(position + headerLayoutCount, "evaluate")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(followEvent: UserFollowInfo) {
        val uuid = followEvent.uid
        val isFollow = followEvent.isFollow
        // Only recorded here; the visible row is not refreshed.
        followStates[uuid] = isFollow
    }

    private fun openPostDetail(item: ListBean, position: Int) {
        // The stored follow state and the click count are written into the item before it is
        // serialized, so the detail screen gets both updated values.
        applyFollowState(item)
        val activity = activity!!
        updateClickCount(item, position)
        GameCircleNavigator.openGameCircleDetail(
            activity,
            item.resId,
            Gson().toJson(item),
            null,
            null,
            null
        )

        Analytics.kind(AnalyticsConstants.AnalyticsEvent.commentClick())
            .put("source", "7")
            .put("gameCircleName", item.gameCircleName)
            .put("location", 1)
            .put("blockId", item.blockIds)
            .put("resId", item.resId)
            .send()
    }

    private fun saveCache(uuid: String?) {
        L.d("comm_tab saveCache", uuid, cachedPosts.size)
        // Writes the whole current list, up to 30 posts, under the given uuid, which may be the
        // empty string for a logged-out user.
        CommunityKV.saveRecommendCache(uuid, cachedPosts)
    }

    /**
     * isNew = true prepends the batch and trims the oldest tail, while false appends it and trims
     * from the head. Either way the cache keeps at most 30 posts.
     */
    private fun saveRecommendCache(list: List<ListBean>?, isNew: Boolean) {
        if (list == null || list.isEmpty()) {
            return
        }

        val offset = if (isNew) {
            cachedPosts.addAll(0, list)
            list.size
        } else {
            cachedPosts.addAll(list)
            0
        }

        // 缓存最多保留30条，多出的部分删掉
        val maxSize = 30
        // Worked numbers with a limit of 30. Appending 5 to 30 cached gives size 35, offset 0,
        // toIndex 5, and indices 0–4 are cleared. Prepending 5 to 30 gives size 35, and indices
        // 30–34 at the tail are cleared, so the new batch stays at the front.
        val curSize = cachedPosts.size
        // Appending 3 to 20 cached gives size 23, which is within the limit, so the check below
        // skips trimming.
        val toIndex = if (offset > 0) curSize else curSize - maxSize
        val fromIndex = if (offset > 0) maxSize else 0
        // Nothing is trimmed while the cache is within the limit. For example, a first batch of
        // 40 prepended into an empty cache keeps its first 30.
        if (cachedPosts.size > maxSize && fromIndex <= toIndex) {
            cachedPosts
                .subList(fromIndex, toIndex)
                .clear()
        }

        L.d("comm_tab saveRecommendCache 保存后", list.size, cachedPosts.size, isNew)
    }

    private fun loadCacheData() {
        val cache = CommunityKV.getRecommendCache(userUuid)
        L.d("comm_tab setCacheData 加之前", cache.size)
        // An empty cache leaves the loading view showing until the network result or an error
        // arrives.
        if (cache == null || cache.isEmpty()) {
            return
        }

        cachedPosts.addAll(cache)
        L.d("comm_tab setCacheData 加完之后", cachedPosts.size)
        // The adapter is given the cache list itself, so the rows show cached posts before any
        // network data.
        recommendAdapter.replaceData(cachedPosts)
        view!!.findViewById<LoadingStateView>(R.id.loadingStateView).hide()
    }

    private fun initViewModel() {
        // Scoped to the parent fragment, so sibling tabs under the same parent share this view
        // model and its LiveData.
        viewModel = ViewModelProvider(requireParentFragment()).get(CommunityTabViewModel::class.java)
        viewModel.recommendPosts.observe(this, object : Observer<Pair<List<ListBean>?, Boolean>> {
            override fun onChanged(t: Pair<List<ListBean>?, Boolean>) {
                val list = t.first
                // The fresh-posts bubble is shown only when this flag is false.
                val isRefresh = t.second
                updateList(list)
                // Fresh posts go to the head of the cache, which drops the oldest tail beyond 30.
                saveRecommendCache(list, true)
                val count = list?.size ?: 0
                if (!isRefresh) {
                    showNewPostsBubble(count)
                }
                if (count == 0) {
                    // An empty or null result still toasts and stops the spinner, so a refresh
                    // never stays spinning.
                    ToastUtil.showShort(R.string.community_recommend_no_new_post)
                }
                view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
        viewModel.slideList.observe(this, object : Observer<List<ListBean>> {
            override fun onChanged(t: List<ListBean>?) {
                if (t == null || t.isEmpty()) {
                    // Rebinds the last row before the load-more footer is told there is nothing
                    // more.
                    recommendAdapter.notifyItemChanged(recommendAdapter.data!!.lastIndex)
                    loadMoreModule?.loadMoreEnd()
                    ToastUtil.showShort(R.string.community_recommend_no_new_post)
                    return
                }

                // Older posts are appended to the cache, so trimming drops the newest head entries
                // when the cache is over 30.
                saveRecommendCache(t, false)
                loadMoreModule?.loadMoreComplete()
                if (t.isNotEmpty()) {
                    // The index of the row that was last before the append. That row is rebound
                    // after the new rows are added.
                    val positionStart = recommendAdapter.data!!.lastIndex
                    recommendAdapter.addData(t)
                    recommendAdapter.notifyItemChanged(positionStart)
                }
            }
        })
        viewModel.recommendErrorMsg.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                if (!t.isNullOrEmpty()) {
                    ToastUtil.showShort(t)
                }
                val list = recommendAdapter.data!!
                // The error page appears only when no rows are shown, so cached or earlier posts
                // stay visible after a failed refresh.
                if (list.isEmpty()) {
                    view!!.findViewById<LoadingStateView>(R.id.loadingStateView).showError()
                }
                view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
        viewModel.slideErrorMsg.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                loadMoreModule?.loadMoreFail()
            }
        })
        viewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Any emission triggers this, whatever its value. scrollToTopAndRefresh does
                // nothing while the fragment is not resumed.
                scrollToTopAndRefresh()
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.recommendTabClick())
                    .put("location", "4")
                    .send()
            }
        })

    }

    /**
     * Changes the item in place and returns it. A uid that was never seen in a follow event leaves
     * isFollow as it was.
     */
    private fun applyFollowState(item: ListBean): ListBean {
        val uuid = item.uid
        val state = followStates[uuid]
        if (state != null) {
            item.isFollow = state
        }

        return item
    }

    private fun updateClickCount(item: ListBean, position: Int): ListBean {
        val originClickCount = item.clickCount
        val clickCount = originClickCount + 1
        item.clickCount = clickCount
        // Writes the changed item back into the adapter's data at its data index. No row is
        // rebound here.
        recommendAdapter.data[position] = item
        return item
    }

    private fun initChildClickListeners() {
        // Only these view ids reach the listener below. OneClickUtil's quick-click guard covers
        // root, like, hate, dizzy and comment, but not the name, avatar or divider.
        recommendAdapter.addChildClickViewIds(
            R.id.ll_root,
            R.id.divide_new_old,
            R.id.tv_uname,
            R.id.cImageView,
            R.id.ll_like,
            R.id.ll_hate,
            R.id.ll_dizzy,
            R.id.ll_comment
        )
        recommendAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = adapter.getItem(position)
                if (view == null || item !is ListBean) {
                    return
                }
                when (view.id) {
                    R.id.divide_new_old -> {
                        scrollToTopAndRefresh()
                        Analytics.kind(AnalyticsConstants.AnalyticsEvent.recommendTabClick())
                            .put("location", "2")
                            .send()
                    }
                    R.id.ll_root -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return
                        }
                        openPostDetail(item, position)
                    }
                    R.id.tv_uname, R.id.cImageView -> {
                        // The profile opens unless the user is marked as having quit, but the
                        // analytics event is sent either way.
                        if (item.userInfo?.isQuit != true) {

                            val activity = activity
                            if (activity != null) {
                                ModulesMgr.get(ICommunityModule::class.java).gotoHomePage(
                                    activity,
                                    loginModule.currentUserUUID,
                                    item.uid,
                                    CommunityHomePageActivity.SOURCE_COMMUNITY
                                );
                            }
                        }

                        Analytics.kind(AnalyticsConstants.AnalyticsEvent.userClick())
                            .put("source", "9")
                            .send()
                    }
                    R.id.ll_like -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return
                        }
                        //点赞
                        if (!CommunityLoginHelper.isLoggedIn()) {
                            CommunityLoginHelper.showLoginDialog(requireActivity())
                        } else {

                            // The target status is chosen from the status before updateEvaluate
                            // changes the item: tapping an active like sends STATUS_NONE, any
                            // other state sends STATUS_LIKE.
                            if (item.evalutestatus == ListBean.STATUS_LIKE) {
                                viewModel.evaluatePost(item, ListBean.STATUS_NONE)
                            } else {
                                viewModel.evaluatePost(item, ListBean.STATUS_LIKE)
                            }

                            // The counters and status are changed locally right away, so the row
                            // updates without waiting for the view model.
                            updateEvaluate(
                                adapter,
                                view.findViewById<MetaImageView>(R.id.evalute_like)!!,
                                item,
                                ListBean.STATUS_LIKE,
                                position
                            )
                            Analytics.kind(AnalyticsConstants.AnalyticsEvent.likeClick())
                                .put("source", "5")
                                .put("gameCircleName", item.gameCircleName)
                                .put("blockId", item.blockIds)
                                .send()

                        }
                    }
                    R.id.ll_hate -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return
                        }
                        if (!CommunityLoginHelper.isLoggedIn()) {
                            CommunityLoginHelper.showLoginDialog(requireActivity())
                        } else {
                            // Same toggle as like: an active hate is cleared, anything else
                            // becomes hate.
                            if (item.evalutestatus == ListBean.STATUS_HATE) {
                                viewModel.evaluatePost(item, ListBean.STATUS_NONE)
                            } else {
                                viewModel.evaluatePost(item, ListBean.STATUS_HATE)
                            }

                            updateEvaluate(
                                adapter,
                                view.findViewById<MetaImageView>(R.id.evalute_hate)!!,
                                item,
                                ListBean.STATUS_HATE,
                                position
                            )
                            Analytics.kind(AnalyticsConstants.AnalyticsEvent.hateClick())
                                .put("source", "5")
                                .put("gameCircleName", item.gameCircleName)
                                .put("blockId", item.blockIds)
                                .send()
                        }

                    }
                    R.id.ll_dizzy -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return
                        }
                        if (!CommunityLoginHelper.isLoggedIn()) {
                            CommunityLoginHelper.showLoginDialog(requireActivity())
                        } else {
                            // Same toggle for dizzy: an active dizzy is cleared, anything else
                            // becomes dizzy.
                            if (item.evalutestatus == ListBean.STATUS_DIZZY) {
                                viewModel.evaluatePost(item, ListBean.STATUS_NONE)
                            } else {
                                viewModel.evaluatePost(item, ListBean.STATUS_DIZZY)
                            }

                            updateEvaluate(
                                adapter,
                                view.findViewById<MetaImageView>(R.id.evalute_dizzy)!!,
                                item,
                                ListBean.STATUS_DIZZY,
                                position
                            )
                            Analytics.kind(AnalyticsConstants.AnalyticsEvent.dizzyClick())
                                .put("source", "5")
                                .put("gameCircleName", item.gameCircleName)
                                .put("blockId", item.blockIds)
                                .send()
                        }

                    }
                    R.id.ll_comment -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return
                        }
                        // Opens the post with only its resId, the same call the comment lambda
                        // makes when there is no top comment.
                        GameCircleNavigator.openGameCircleDetail(
                            activity!!,
                            item.resId,
                            null,
                            null,
                            null,
                            "from_message"
                        )
                    }
                }
            }
        })
    }

    /** 执行点赞不喜欢等事件 */
    private fun updateEvaluate(
        adapter: BaseQuickAdapter<*, out BaseViewHolder>,
        view: View, item: ListBean, type: Int, position: Int
    ) {
        // 评价状态：1 点赞，-1 不喜欢，2 晕，0 未评价
        val headerLayoutCount = adapter.headerLayoutCount
        //再点一次取消
        if (item.evalutestatus == type) {
            // Tapping the active status again undoes it: for example likeCount 10 with status like
            // becomes 9 with status none. This path returns before the bounce animation.
            when (type) {
                ListBean.STATUS_DIZZY -> {
                    item.dizzyCount = item.dizzyCount - 1
                }

                ListBean.STATUS_LIKE -> {
                    item.likeCount = item.likeCount - 1
                }

                ListBean.STATUS_HATE -> {
                    item.hateCount = item.hateCount - 1
                }
            }

            item.evalutestatus = ListBean.STATUS_NONE
            adapter.notifyItemChanged(position + headerLayoutCount, "evaluate")
            return
        }

        // Switching from another status first takes one from that status's counter. From like with
        // likeCount 10 to hate with hateCount 2, the result is likeCount 9, hateCount 3, status
        // hate.
        when (item.evalutestatus) {
            ListBean.STATUS_DIZZY -> {
                item.dizzyCount = item.dizzyCount - 1
            }

            ListBean.STATUS_LIKE -> {
                item.likeCount = item.likeCount - 1
            }

            ListBean.STATUS_HATE -> {
                item.hateCount = item.hateCount - 1
            }
        }
        item.evalutestatus = type

        // No counter is raised when type is none of the three handled statuses.
        when (type) {
            ListBean.STATUS_DIZZY -> {
                item.dizzyCount = item.dizzyCount + 1
            }

            ListBean.STATUS_LIKE -> {
                item.likeCount = item.likeCount + 1
            }

            ListBean.STATUS_HATE -> {
                item.hateCount = item.hateCount + 1
            }
        }

        adapter.notifyItemChanged(position + headerLayoutCount, "evaluate")

        //动画
        playBounceAnimation(view)
    }

    private fun playBounceAnimation(view: View) {
        // Both animators capture translationY at call time: a 20 px rise over 100 ms, then a
        // return over 300 ms with a bounce.
        val animator = ObjectAnimator.ofFloat(view, "translationY", view.translationY, view.translationY - 20)
        val animator2 = ObjectAnimator.ofFloat(view, "translationY", view.translationY - 20, view.translationY)
        animator.duration = 100
        animator2.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.play(animator2).after(animator)
        animator2.interpolator = BounceInterpolator()
        animatorSet.start()
    }

    private fun findPositionByResId(resId: String?): Int? {
        // Null or empty ids never match, so callers skip the update.
        if (resId.isNullOrEmpty()) {
            return null
        }

        val findIndex = recommendAdapter.data.indexOfFirst {
            resId == it.resId
        }
        // The index is into recommendAdapter.data, not adapter positions, so header rows are not
        // included.
        return if (findIndex > -1) findIndex else null
    }

    /** 更新列表数据 */
    private fun updateList(list: List<ListBean>?) {
        // Playback state is reset before rows are inserted or replaced.
        recommendAdapter.resetPlayState()
        // When the list is empty, the batch replaces the data and the loading view is hidden.
        if (recommendAdapter.data!!.isEmpty() && !list.isNullOrEmpty()) {
            recommendAdapter.replaceData(list)
            view!!.findViewById<LoadingStateView>(R.id.loadingStateView).hide()
            loadMoreModule?.loadMoreComplete()
        } else if (recommendAdapter.data!!.isNotEmpty() && !list.isNullOrEmpty()) {
            // With rows already shown, the batch goes on top and the divider marks its last row.
            // For example, 5 new posts above 20 shown put the divider at index 4. A non-empty list
            // with an empty batch is left unchanged.
            recommendAdapter.addData(0, list)
            recommendAdapter.setDividerPosition(list.size - 1)
            recommendAdapter.notifyDataSetChanged()
            loadMoreModule?.loadMoreComplete()
        } else if (recommendAdapter.data!!.isEmpty() && list.isNullOrEmpty()) {
            view!!.findViewById<LoadingStateView>(R.id.loadingStateView).hide()
            loadMoreModule?.loadMoreEnd()
        }
    }

    /** 显示新增的帖子数量 */
    private fun showNewPostsBubble(count: Int) {
        // A count of zero or less shows the no-posts text instead of a number.
        if (count <= 0) {
            view!!.findViewById<TextView>(R.id.tv_new_posts_bubble).setText(getString(R.string.find_no_posts))
        } else {
            view!!.findViewById<TextView>(R.id.tv_new_posts_bubble).setText(getString(R.string.find_new_posts, count))
        }
        val animatorSet = AnimatorSet()
        val alphaIn = ObjectAnimator.ofFloat(view!!.findViewById<View>(R.id.bubble_new_content), "alpha", 0f, 1f)
        val alphaOut = ObjectAnimator.ofFloat(view!!.findViewById<View>(R.id.bubble_new_content), "alpha", 1f, 0f)
        alphaIn.duration = 300
        alphaOut.duration = 300
        // The fade-out waits for both the 300 ms fade-in and the 2000 ms delay, then fades the
        // bubble over 300 ms.
        animatorSet.play(alphaOut).after(2000).after(alphaIn)
        animatorSet.start()
    }

    private fun refreshData() {
        // The spinner is set here as well, because scrollToTopAndRefresh calls this without a
        // swipe gesture.
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        // Uses isInit = false. The initial load, the retry and a change of user use true.
        viewModel.loadRecommendPosts(CommunityTabHelper.myGameIds, isInit = false)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Playback is only re-evaluated once scrolling stops and the fragment is resumed.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isResumed()) {
                handleVideoPlay()
            }
        }
    }

    private fun handleVideoPlay() {
        val currentPosition: Int = recommendAdapter.currentPlayPosition
        val dataSourceMap = recommendAdapter.dataSourceMap
        val rvPost: RecyclerView = view!!.findViewById(R.id.rv_post)
        // The returned position indexes the adapter, headers included, and is also the key into
        // dataSourceMap.
        val playPosition: Int = CommunityPlayHelper.findPlayPosition(
            currentPosition,
            dataSourceMap,
            rvPost
        )

        val headerCount = recommendAdapter.headerLayoutCount
        L.d("comm_adapter handleVideoPlay", currentPosition, playPosition, headerCount)
        // Subtracting the header count turns the adapter position into a data index, so only real
        // post rows can start playing.
        if (playPosition >= 0 && (playPosition - headerCount) < recommendAdapter.data.size) {
            L.d("comm_adapter canPlayPosition")
            val container = recommendAdapter.getViewByPosition(playPosition, R.id.player)
                ?: return
            val targetPlayView: View? =
                recommendAdapter.getViewByPosition(playPosition, R.id.iv_play)
            val oldPlayView: View? =
                recommendAdapter.getViewByPosition(currentPosition, R.id.iv_play)
            val dataSource = recommendAdapter.dataSourceMap[playPosition]


            CommunityPlayHelper.switchPlayback(
                currentPosition,
                playPosition,
                dataSource,
                targetPlayView,
                oldPlayView,
                container as ViewGroup
            )

            // Stored so the next scroll starts from this row.
            recommendAdapter.currentPlayPosition = playPosition
        } else {
            // -1 marks that nothing is playing after the player is stopped.
            recommendAdapter.currentPlayPosition = -1
            CommunityPlayHelper.stopPlayer()
        }
    }

    private fun scrollToTopAndRefresh() {
        // Returns early when the tab is not resumed, so background emissions neither scroll nor
        // refresh it.
        if (!isResumed) {
            return
        }


        view!!.findViewById<RecyclerView>(R.id.rv_post).scrollToPosition(0)
        refreshData()
    }

    companion object {
        fun newInstance(): CommunityRecommendTabFragment {
            return CommunityRecommendTabFragment()
        }
    }

}
