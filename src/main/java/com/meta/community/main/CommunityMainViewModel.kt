/*
 * Loads the game circle screen's data over CommunityApi and publishes each answer to its own
 * LiveData for the fragments to observe. Every request goes through HttpRequest with an anonymous
 * callback. Most of them treat only return_code 200 as success and send other codes or failures to
 * an error LiveData, while the block list, badge and evaluate requests only log failures. The two
 * feed loaders share feedCall and the fixed page size, so a refresh and its later pages use the
 * same filters.
 */
package com.meta.community.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.community.bean.ArticleLikeBean
import com.meta.community.bean.CommunityRuleBean
import com.meta.community.bean.BlockDetailBean
import com.meta.community.bean.ForbidBean
import com.meta.community.bean.ForumBlockBean
import com.meta.community.bean.GameCircleDataBean
import com.meta.community.bean.GameCircleDetailBean
import com.meta.community.bean.GameCircleFeedListBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.NoReadCountBean
import com.meta.community.bean.PublishQABean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

/**
 * The game circle screen: the circle with its top posts, its blocks, the unread badge and the
 * publish checks for CommunityMainFragment, and one block's post list for each CircleBlockFragment.
 */
class CommunityMainViewModel : ViewModel() {
    /** The circle, and whether it came from a pull to refresh (no top-item exposures then). */
    val gameCircleData = MutableLiveData<Pair<GameCircleDataBean, Boolean>>()
    /**
     * Shared by loadGameCircle and fetchCommunityRule, so an observer cannot tell which of the two
     * failed.
     */
    val errorMessage = MutableLiveData<String>()
    val forbidInfo = MutableLiveData<ForbidBean>()
    val publishQa = MutableLiveData<PublishQABean?>()
    val communityRule = MutableLiveData<CommunityRuleBean>()
    val blockDetails = MutableLiveData<List<BlockDetailBean>?>()
    val feedList = MutableLiveData<List<ListBean>?>()
    val feedErrorMessage = MutableLiveData<String>()
    /**
     * Fail comes paired with null. End or Complete comes with the page, which may itself be null.
     */
    val loadMoreResult = MutableLiveData<Pair<LoadMoreStatus, List<ListBean>?>>()
    /**
     * Kept private and handed out read-only by whiteBadgeCount, so only onPageResume sets it.
     */
    private val badgeCount = MutableLiveData<Int>()

    /**
     * Sent to the server with each feed request and also used by loadMoreFeed to decide whether a
     * page was the last one.
     */
    private val pageSize = 10

    /**
     * Created on first use and then reused for every request this view model makes.
     */
    private val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    fun whiteBadgeCount(): LiveData<Int> = badgeCount

    fun loadGameCircle(gameId: Long?, gameCircleId: String?, refresh: Boolean) {
        HttpRequest.create(api.gameCircleDetail(gameId, gameCircleId))
            .call(object : OnRequestCallback<GameCircleDetailBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMessage.value = e?.errorMsg
                }

                override fun onSuccess(bean: GameCircleDetailBean?) {
                    val data = bean?.data
                    // Both checks are needed: a 200 answer with no data is reported through
                    // errorMessage with the server's message.
                    if (bean?.return_code == 200 && data != null) {
                        gameCircleData.value = data to refresh
                    } else {
                        errorMessage.value = bean?.return_msg
                    }
                }
            })
    }

    /** The circle's blocks with the given status (ForumBlockBean.BLOCK_STATUS). */
    fun loadBlocks(gameCircleId: String?, blockStatus: Int) {
        val params = HashMap<String, String?>()
        params["gameCircleId"] = gameCircleId
        params["blockStatus"] = blockStatus.toString()
        HttpRequest.create(api.forumBlockList(params))
            .call(object : OnRequestCallback<ForumBlockBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    // Failures are only logged, and blockDetails keeps its last value.
                    L.e("comm_blocks", e?.errorMsg)
                }

                override fun onSuccess(bean: ForumBlockBean?) {
                    // A 200 answer posts data even when it is null, so the observer must handle
                    // null. Other codes change nothing.
                    if (bean?.return_code == 200) blockDetails.value = bean?.data
                }
            })
    }

    /** The user's publish status (ban, exam); a failed request gives null, which still publishes. */
    fun fetchQaStatus() {
        HttpRequest.create(api.getQAStatus())
            .call(object : OnRequestCallback<PublishQABean>() {
                override fun onFailed(e: HttpBaseException?) {
                    // Posts null instead of skipping, so an observer waiting on this answer is
                    // always called.
                    publishQa.value = null
                }

                override fun onSuccess(bean: PublishQABean?) {
                    publishQa.value = bean
                }
            })
    }

    fun fetchCommunityRule() {
        HttpRequest.create(api.getCommunityStaticPages("1"))
            .call(object : OnRequestCallback<CommunityRuleBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMessage.value = e?.errorMsg
                }

                override fun onSuccess(bean: CommunityRuleBean?) {
                    // Only a non-null body is posted, and the return code is not checked here.
                    if (bean != null) communityRule.value = bean
                }
            })
    }

    /** Each return to the page brings the unread message count up to date. */
    fun onPageResume() {
        HttpRequest.create(api.getNoReadCount("FORUM"))
            .call(object : OnRequestCallback<NoReadCountBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_badge", e?.errorMsg)
                }

                override fun onSuccess(bean: NoReadCountBean?) {
                    // Other codes and failures leave the badge at its last value.
                    if (bean?.return_code == 200) badgeCount.value = bean?.data
                }
            })
    }

    /**
     * A null gameCircleId is sent as an empty string, and the page size is always this class's 10.
     */
    private fun feedCall(
        gameId: Long?, gameCircleId: String?, searchType: Int, newestType: Int, blockId: Int?, pageNum: Int
    ) = api.gameCircleFeedList(gameId, gameCircleId.orEmpty(), searchType, newestType, blockId, pageNum, pageSize)

    @Suppress("UNUSED_PARAMETER")
    fun loadGameCircleFeed(
        gameId: Long?, gameCircleId: String?, searchType: Int, newestType: Int, blockId: Int?, pageNum: Int,
        isRefresh: Boolean
    ) {
        HttpRequest.create(feedCall(gameId, gameCircleId, searchType, newestType, blockId, pageNum))
            .call(object : OnRequestCallback<GameCircleFeedListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    feedErrorMessage.value = e?.errorMsg
                }

                override fun onSuccess(bean: GameCircleFeedListBean?) {
                    if (bean?.return_code == 200) {
                        // On 200 the data is posted as it is, so an empty or null list reaches the
                        // observer too. Failures and other codes go to feedErrorMessage instead.
                        feedList.value = bean?.data
                    } else {
                        feedErrorMessage.value = bean?.return_msg
                    }
                }
            })
    }

    /** The next page: Complete while a full page comes back, End with a shorter one. */
    fun loadMoreFeed(
        gameId: Long?, gameCircleId: String?, searchType: Int, newestType: Int, blockId: Int?, pageNum: Int
    ) {
        HttpRequest.create(feedCall(gameId, gameCircleId, searchType, newestType, blockId, pageNum))
            .call(object : OnRequestCallback<GameCircleFeedListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    loadMoreResult.value = LoadMoreStatus.Fail to null
                }

                override fun onSuccess(bean: GameCircleFeedListBean?) {
                    if (bean?.return_code != 200) {
                        loadMoreResult.value = LoadMoreStatus.Fail to null
                        return
                    }
                    val list = bean?.data
                    // A null list counts as 0 items. With a pageSize of 10, 7 items give End and
                    // 10 items give Complete. A last page of exactly 10 items is therefore
                    // followed by one more request, which comes back short and ends the list.
                    val status = if ((list?.size ?: 0) < pageSize) LoadMoreStatus.End else LoadMoreStatus.Complete
                    loadMoreResult.value = status to list
                }
            })
    }

    /** Sends the user's like (1), hate (-1), dizzy (2) or none (0) for the post. */
    fun evaluateItem(item: ListBean, status: Int) {
        val params = HashMap<String, String?>()
        // Null when no user is signed in, because the chain stops at currentUser.
        params["uuid"] = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
        params["resType"] = "FORUM"
        params["resId"] = item.resId
        params["isLike"] = status.toString()
        HttpRequest.create(api.gameCircleLike(params))
            .call(object : OnRequestCallback<ArticleLikeBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_evaluate", e?.errorMsg)
                }

                override fun onSuccess(bean: ArticleLikeBean?) {
                    // Only the return code is logged, and no LiveData changes whatever the answer.
                    L.d("comm_evaluate", bean?.return_code)
                }
            })
    }
}
