/*
 * Loads the search screen's data through SearchTabApi and publishes each result on LiveData for
 * the UI to observe. loadSearchData starts the hint request and the category request. A category
 * response, whether cached or fresh, feeds buildClassifyTitles and then buildTabIndexes, which
 * publish the title list, a filtered category list and a tab-to-index map. Game paging has two
 * paths: the first page reports to labelGamesResult and labelError, and later pages report to
 * gamesResult and gamesError. Each result carries the caller's requestCode so that observers can
 * match replies to requests.
 */
package com.meta.searchtab.viewmodle

import android.util.SparseIntArray
import androidx.lifecycle.MutableLiveData
import app.cache.CachePolicies
import com.meta.common.base.BaseKtViewModel
import com.meta.common.base.LibApp
import com.meta.common.ext.runOnMainThread
import com.meta.common.ext.toastLong
import com.meta.config.LibBuildConfig
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.searchtab.bean.BeanClassifyList
import com.meta.searchtab.bean.BeanClassifyTitle
import com.meta.searchtab.bean.SearchGamesData
import com.meta.searchtab.bean.SearchPageGamesBean
import com.meta.searchtab.bean.SearchRecommend
import com.meta.searchtab.bean.SearchRecommendBean
import com.meta.searchtab.constant.SearchTabApi
import kotlin.random.Random

class NewSearchTabViewModel : BaseKtViewModel() {

    /**
     * Holds one keyword, picked at random from the popular-search list on each successful hint
     * load.
     */
    val searchHint = MutableLiveData<String>()
    val classifyTitles = MutableLiveData<List<BeanClassifyTitle>>()

    /**
     * Holds only the categories that have games and a non-blank tagName, so it can be shorter than
     * classifyTitles.
     */
    val classifyList = MutableLiveData<List<BeanClassifyList.DataBean>>()
    /**
     * Is given the same SparseIntArray instance as tabIndexes, so a later buildTabIndexes call
     * also changes the object that observers already received.
     */
    val tabPositions = MutableLiveData<SparseIntArray>()
    /**
     * Maps a tab position to an index in classifyList; both grow together, so every key equals its
     * value.
     */
    val tabIndexes = SparseIntArray()

    /**
     * Pairs the page data, which may be null, with the requestCode of the call that produced it.
     */
    val labelGamesResult = MutableLiveData<Pair<SearchGamesData?, String>>()
    val gamesResult = MutableLiveData<Pair<SearchGamesData?, String>>()
    val labelError = MutableLiveData<String>()
    val gamesError = MutableLiveData<String>()

    val api: SearchTabApi by lazy { HttpInitialize.createService(SearchTabApi::class.java) }

    fun loadSearchData() {
        loadSearchHint()
        loadClassifyData()
    }


    fun loadClassifyData() {
        // The cache-on-error policy can deliver stored data through onCache when the network
        // fails.
        HttpRequest.create(api.getSearchTab()).cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(
                object : OnRequestCallback<BeanClassifyList>() {
                    override fun onFailed(error: HttpBaseException?) {
                        L.d(
                            "NewSearchTab",
                            "搜索底栏请求失败：${error?.errorType},${error?.errorMsg}"
                        )
                        if (LibBuildConfig.DEBUG) {
                            runOnMainThread {
                                LibApp.context.toastLong("搜索底栏请求失败：${error?.errorType},${error?.errorMsg}")
                            }
                        }
                    }

                    // Routes cached data through the same checks and building steps as a fresh
                    // response.
                    override fun onCache(list: BeanClassifyList?) = onSuccess(list)
                    override fun onSuccess(list: BeanClassifyList?) {
                        // A null body, a non-200 code, or null or empty data returns early and
                        // leaves the earlier LiveData values as they were.
                        if (list == null || list.return_code != 200) return

                        val data: List<BeanClassifyList.DataBean> = list.data ?: return
                        if (data.isEmpty()) return

                        buildClassifyTitles(data)

                        buildTabIndexes(data)
                    }

                }
            )
    }

    /**
     * Keeps every input entry, unfiltered, and marks only the first as selected, because
     * classifyTitle is empty only before the first add. For example, [A, B, C] gives A true, B
     * false, C false.
     */
    fun buildClassifyTitles(input: List<BeanClassifyList.DataBean>) {
        val classifyTitle = ArrayList<BeanClassifyTitle>()

        input.forEach {
            classifyTitle.add(
                BeanClassifyTitle(
                    it.tagId,
                    it.tagName,
                    if (classifyTitle.size == 0) true else false
                )
            )
        }
        classifyTitles.value = classifyTitle
    }

    fun loadSearchHint() {
        HttpRequest.create(api.getSearchTopHint())
            .call(object : OnRequestCallback<SearchRecommend>() {
                // A failure is ignored, and searchHint keeps its previous value.
                override fun onFailed(e: HttpBaseException?) {}
                override fun onSuccess(bean: SearchRecommend?) {
                    val popularList: List<SearchRecommendBean>? = bean?.data?.popularSearch
                    if (popularList.isNullOrEmpty()) {
                        return
                    }
                    // The empty check above guarantees a positive bound, which Random.nextInt
                    // requires; the result lies in 0 until size.
                    val index = Random.nextInt(popularList.size)
                    searchHint.value = popularList[index].keyword
                }
            })
    }

    /**
     * 游戏标签页
     * pageIndex 1
     */
    fun loadFirstGamePage(
        sortType: Int,
        tagId: String,
        pageSize: Int,
        requestCode: String
    ) {
        // pageIndex is fixed at 1, so this always fetches the first page.
        HttpRequest.create(
            api.getGamePageByLabel(
                sortType,
                tagId,
                1,
                pageSize
            )
        ).call(
            object : OnRequestCallback<SearchPageGamesBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    // labelError can receive null when the exception or its message is null.
                    labelError.value = e?.errorMsg
                }

                override fun onSuccess(bean: SearchPageGamesBean?) {
                    // A body with a non-200 code is reported as an error, carrying the server's
                    // return_msg.
                    if (bean != null && bean.return_code == 200) {
                        labelGamesResult.value = Pair(bean.data, requestCode)
                    } else {
                        labelError.value = bean?.return_msg
                    }
                }
            })
    }

    /**
     * 游戏标签页
     */
    fun loadGamePage(sortType: Int, tagId: String, pageIndex: Int, pageSize: Int, requestCode: String) {
        // This works the same as loadFirstGamePage, but the caller chooses pageIndex and results
        // go to gamesResult and gamesError.
        HttpRequest.create(api.getGamePageByLabel(sortType, tagId, pageIndex, pageSize))
            .call(object : OnRequestCallback<SearchPageGamesBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    gamesError.value = e?.errorMsg
                }

                override fun onSuccess(bean: SearchPageGamesBean?) {
                    if (bean != null && bean.return_code == 200) {
                        gamesResult.value = Pair(bean.data, requestCode)
                    } else {
                        gamesError.value = bean?.return_msg
                    }
                }
            })
    }

    /**
     * For example, if input is [A with games, B without games, C with games], list becomes [A, C]
     * and tabIndexes becomes {0:0, 1:1}.
     */
    fun buildTabIndexes(input: List<BeanClassifyList.DataBean>) {
        val list = ArrayList<BeanClassifyList.DataBean>()
        // Clearing is needed because the same map is reused when both a cached and a fresh
        // response arrive.
        tabIndexes.clear()
        // 只记录有游戏且有标签名的分类：tab 位置 -> 过滤后列表下标
        input.forEach {
            if (!it.games.isNullOrEmpty() && !it.tagName.isNullOrBlank()) {
                val newPosition = tabIndexes.size()
                tabIndexes.put(newPosition, list.size)
                list.add(it)
            }
        }

        tabPositions.value = tabIndexes
        classifyList.value = list
    }

}
