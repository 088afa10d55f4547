/*
 * Loads the community tab's data over CommunityApi and exposes each result as a LiveData for the
 * tab's pages. Each loader builds one HttpRequest whose callback posts the data on success and
 * otherwise posts an error message or a fallback, so the pages only observe. Card pages are
 * fetched by page number with PAGE_SIZE and CARD_STATUS: first through loadRecommendCard, then
 * through loadMoreData. Recommend posts are fetched with a list of ids, and the main load and the
 * slide load each have their own LiveData.
 */
package com.meta.community.tab

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.community.bean.CommunityBean
import com.meta.community.bean.CommunityRecommendBean
import com.meta.community.bean.CommunityTabRecommendCard
import com.meta.community.bean.EvaluteBean
import com.meta.community.bean.GameCircleFeedListBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.NoReadCountBean
import com.meta.community.bean.RecentVisitCommunityBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

/**
 * State of the community tab: the message badge, the recently visited circles, the card pages of
 * the community page and the posts of the recommend page. Only return_code 200 counts as success.
 */
class CommunityTabViewModel : ViewModel() {

    /**
     * Created on first use and reused by every request here.
     */
    private val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    /**
     * Set only on a 200 answer. Failures are logged and the last count is kept.
     */
    val unreadCount = MutableLiveData<Int>()
    /**
     * Set when the bottom tab is tapped again; the recommend page scrolls up and reloads.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Always posted, as an empty list on failure, on a non-200 answer or on null data, so the
     * observer runs after every request.
     */
    val communityList = MutableLiveData<List<CommunityBean>>()
    val recommendCard = MutableLiveData<CommunityTabRecommendCard?>()
    /**
     * The Boolean is the isInit flag of the request.
     */
    val recommendPosts = MutableLiveData<Pair<List<ListBean>?, Boolean>>()
    val slideList = MutableLiveData<List<ListBean>>()
    /**
     * Fail carries null. End and Complete carry the page's card, which may be null.
     */
    val loadMoreState = MutableLiveData<Pair<LoadMoreStatus, CommunityTabRecommendCard?>>()
    /**
     * Receives either the network error text or the server's return_msg, and either of them may be
     * null.
     */
    val errorMsg = MutableLiveData<String?>()
    val recommendErrorMsg = MutableLiveData<String>()
    val slideErrorMsg = MutableLiveData<String>()

    fun loadUnreadCount() {
        HttpRequest.create(api.getNoReadCount("FORUM"))
            .call(object : OnRequestCallback<NoReadCountBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_count loadUnreadCount", e)
                }

                override fun onSuccess(bean: NoReadCountBean?) {
                    if (bean?.return_code == 200) {
                        // bean cannot be null here, since the 200 check went through bean?.
                        unreadCount.value = bean.data
                    }
                }
            })
    }

    fun loadLatelyCommunities() {
        HttpRequest.create(api.getLatelyGameCircleList())
            .call(object : OnRequestCallback<RecentVisitCommunityBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_tab loadLatelyCommunities", e)
                    communityList.value = emptyList()
                }

                override fun onSuccess(bean: RecentVisitCommunityBean?) {
                    communityList.value = if (bean?.return_code == 200) bean.data ?: emptyList() else emptyList()
                }
            })
    }

    /**
     * A failed first page goes to errorMsg, which shows the reload layout.
     */
    fun loadRecommendCard(page: Int) {
        // page is sent as given, and the first page and later pages use the same size and status.
        HttpRequest.create(api.getCardApp(PAGE_SIZE, page, CARD_STATUS))
            .call(object : OnRequestCallback<CommunityRecommendBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMsg.value = e?.errorMsg
                }

                override fun onSuccess(bean: CommunityRecommendBean?) {
                    if (bean?.return_code == 200) {
                        recommendCard.value = bean.data
                    } else {
                        errorMsg.value = bean?.return_msg
                    }
                }
            })
    }

    /**
     * End once a page comes back short or the cards reach total, Complete otherwise.
     */
    fun loadMoreData(page: Int) {
        HttpRequest.create(api.getCardApp(PAGE_SIZE, page, CARD_STATUS))
            .call(object : OnRequestCallback<CommunityRecommendBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    loadMoreState.value = LoadMoreStatus.Fail to null
                }

                override fun onSuccess(bean: CommunityRecommendBean?) {
                    if (bean?.return_code != 200) {
                        loadMoreState.value = LoadMoreStatus.Fail to null
                        return
                    }
                    val card = bean.data
                    val size = card?.cardList?.size ?: 0
                    // For example, with PAGE_SIZE 10: page 2 with 10 cards and a total of 30 gives
                    // 20 < 30, so Complete; page 3 with 10 cards gives 30 >= 30, so End. A null
                    // card counts as 0 cards with a total of 0, so End.
                    val end = size < PAGE_SIZE || page * PAGE_SIZE >= (card?.total ?: 0)
                    loadMoreState.value = (if (end) LoadMoreStatus.End else LoadMoreStatus.Complete) to card
                }
            })
    }

    fun loadRecommendPosts(ids: List<Long>?, isInit: Boolean) {
        // Null ids are sent as an empty list, and the server is asked for up to PAGE_SIZE posts.
        HttpRequest.create(api.getRecommendList(ids ?: emptyList(), PAGE_SIZE))
            .call(object : OnRequestCallback<GameCircleFeedListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    recommendErrorMsg.value = e?.errorMsg
                }

                override fun onSuccess(bean: GameCircleFeedListBean?) {
                    if (bean?.return_code == 200) {
                        // On 200 even null data is posted, paired with the caller's flag.
                        recommendPosts.value = bean.data to isInit
                    } else {
                        recommendErrorMsg.value = bean?.return_msg
                    }
                }
            })
    }

    fun loadSlideRecommendPosts(ids: List<Long>?) {
        HttpRequest.create(api.getRecommendList(ids ?: emptyList(), PAGE_SIZE))
            .call(object : OnRequestCallback<GameCircleFeedListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    slideErrorMsg.value = e?.errorMsg
                }

                override fun onSuccess(bean: GameCircleFeedListBean?) {
                    if (bean?.return_code == 200) {
                        // Kept apart from recommendPosts, so a slide load never replaces the
                        // answer of the main load.
                        slideList.value = bean.data
                    } else {
                        slideErrorMsg.value = bean?.return_msg
                    }
                }
            })
    }

    /**
     * status is sent as isLike: 1 like, -1 hate, 2 dizzy, 0 none. The page has already changed the
     * counts, so success is only logged.
     */
    fun evaluatePost(item: ListBean, status: Int) {
        val map = HashMap<String, String?>()
        // Null when no user is signed in, because the chain stops at currentUser.
        map["uuid"] = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
        map["resType"] = "FORUM"
        map["resId"] = item.resId
        map["isLike"] = status.toString()
        HttpRequest.create(api.evaluate(map))
            .call(object : OnRequestCallback<EvaluteBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_evaluate onFailed", e)
                }

                override fun onSuccess(bean: EvaluteBean?) {
                    L.d("comm_evaluate", bean?.return_code)
                }
            })
    }

    companion object {
        /**
         * Used for every request here and, in loadMoreData, as the limit below which a page counts
         * as short.
         */
        private const val PAGE_SIZE = 10
        /**
         * Cards that are switched on.
         */
        private const val CARD_STATUS = 1
    }
}
