/*
 * Loads the home game recommendation list, shows a cached copy or a backup list when the request
 * gives no games, and publishes the results through three LiveData streams. postRecommendGames
 * resets the paging state and may post the cache on its first call. It then sends the request, and
 * handleRecommendResult tries the network data, then the cache, then loadBackupRecommend. Each
 * list is normalized in place by resetData, and by handleMultiData when recData is present, before
 * handleSuccess posts and caches it. The mutable fields set by postRecommendGames (libra,
 * categoryId, requestId, sourceType, pageSize, spanCount) are read later by create and
 * loadMoreData, so postRecommendGames must run first. The cache for each libra keeps lists with
 * hasRec == 1 in preference to others.
 */
package com.meta.home.recommend.mv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.analytics.AppPrefs
import app.home.analytics.ToggleConfig
import app.home.dislike.NoInterestingDialogs
import app.home.dislike.RecommendPrefs.getRedId
import app.home.dislike.RecommendPrefs.setRedId
import app.home.dislike.RecommendPrefs.takeRequestCount
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.Gson
import com.meta.base.video.AssistPlayer
import com.meta.home.constant.HomeApi
import com.meta.home.recommend.adapter.NewGameAdapter
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.getImpl
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Call

class GameViewModule : ViewModel() {

    /**
     * Set from takeRequestCount(libra) on each postRecommendGames call and sent by both the V2 and
     * default recommend requests.
     */
    var sourceType = 0
    /**
     * Changed only by setYouthLimitFlag; while true, shouldLimitYouths is false, and create uses
     * the V2 endpoint when isYouthMode is also true.
     */
    private var youthLimitFlag = false
    /**
     * Read once when the view model is built, so later toggle changes do not affect this instance.
     */
    private val isYouthMode = ToggleConfig.isMultiTypeRecommendGame
    /**
     * Lets the cached list be shown only on the first postRecommendGames call of this instance.
     */
    private var isFirstLoad = true
    private var categoryId ="" //类目id
    var requestId = ""
        private set
    var libra = ""
    /**
     * Reset to 1 by postRecommendGames, raised by loadMoreData, and lowered again after a failed
     * or empty page, but never below 1.
     */
    internal var pageIndex = 1
    internal var pageSize = 100
    /**
     * Overwritten by resetData with the server's nextIndex, or with pageIndex when the server
     * sends none.
     */
    private var nextIndex = 1
    var spanCount = 8

    internal val api: HomeApi by lazy {
        HttpInitialize.createService(HomeApi::class.java)
    }
    /**
     * A posted null means there is nothing to show: either the youth limit blocks cached lists or
     * the backup request failed.
     */
    private val recommendGamesData by lazy { MutableLiveData<List<DataBean>?>() }
    /**
     * Each value pairs the load-more outcome with the page's list, which may be null on failure.
     */
    internal val loadMoreData by lazy { MutableLiveData<Pair<LoadMoreStatus, List<DataBean>?>>() }
    internal val insertRecommendData by lazy { MutableLiveData<List<DataBean>?>() }

    /**
     * When true, the first load skips loadCachedRecommend in the branch where the no-interest
     * toggle is off or the youth limit is active.
     */
    private val isSkipRecommend = ToggleConfig.isUseCache

    val recommendLiveData: MutableLiveData<List<DataBean>?>
        get() = recommendGamesData

    val loadMoreLiveData: MutableLiveData<Pair<LoadMoreStatus, List<DataBean>?>>
        get() = loadMoreData

    val insertLiveData: MutableLiveData<List<DataBean>?>
        get() = insertRecommendData

    /**
     * 青少年模式拦截
     * @return
     */
    val shouldLimitYouths: Boolean
        get() = !youthLimitFlag && getImpl(IYouthsLimitApi::class.java).isLimitOpened

    /**
     * Starts a fresh first page: paging resets to index 1, and spanCount takes pageMaxIndex, which
     * also feeds topk in create.
     */
    fun postRecommendGames(
        libra: String,
        categoryId: String,
        size: Int,
        refreshStatus: Int,
        lastShowGame: Long,
        pageMaxIndex: Int
    ) {
        this.libra = libra
        this.categoryId = categoryId
        pageSize = size
        pageIndex = 1
        nextIndex = 1
        spanCount = pageMaxIndex
        nextIndex = 1
        spanCount = pageMaxIndex
        // Restores the last persisted request id for this libra, which updateRequestId keeps
        // current.
        requestId = getRedId(libra)
        sourceType = takeRequestCount(libra)
        L.d(
                TAG ,
            "postRecommendGames",
                requestId,
            libra,
            sourceType,
            pageIndex,
                size,
                refreshStatus,
                lastShowGame
        )

        if(isFirstLoad) {
            isFirstLoad = false
            // With the no-interest toggle on, the cache goes through handleSuccess, so resetData
            // strips disliked games from it before it is shown; otherwise it is posted unfiltered.
            if (getImpl(IRecommendModule::class.java).isToggleNoInteresting() && !shouldLimitYouths) {
                val entity = loadCache(libra)
                val data = entity?.data?.data
                if (data.isNullOrEmpty().not()) {
                    // handleSuccess runs on the main dispatcher, and its later network result
                    // replaces this posted list.
                    GlobalScope.launch(Dispatchers.Main) {
                        handleSuccess(entity, libra)
                    }
                }
            } else if (isSkipRecommend.not()) {
                loadCachedRecommend(libra)
            }
        }
        // The request is sent whether or not a cached list was just posted.
        val call = create(libra, categoryId, size, refreshStatus, lastShowGame)
        HttpRequest.create(call).call(object : OnRequestCallback<RecommendGamesEntity>() {
            override fun onSuccess(data: RecommendGamesEntity?) {
                handleRecommendResult(data)
            }

            override fun onFailed(error: HttpBaseException) {
                //请求失败
                handleRecommendResult(null)
                L.e(TAG, "postRecommendGames", "onFailed", error.toString())
            }
        })
    }

    /**
     * Fallback order is network, then cache, then the backup endpoint; only the network branch
     * passes through handleSuccess and so through resetData and saveCache.
     */
    private fun handleRecommendResult(data: RecommendGamesEntity?) {
        if (hasGames(data)) {
            GlobalScope.launch(Dispatchers.Main) {
                handleSuccess(data, libra)
            }
            return
        }
        val entity = loadCache(libra)
        if (hasGames(entity)) {
            postCachedList(entity?.data?.data)
            updateRequestId(entity)
            return
        }
        loadBackupRecommend()
    }

    /**
     * Counts either list. For example, data = [] with games = [g1] returns true, and both null or
     * empty returns false.
     */
    private fun hasGames(data: RecommendGamesEntity?): Boolean {
        val list = data?.data?.data
        if (list.isNullOrEmpty()) {
            val games = data?.data?.games
            return games.isNullOrEmpty().not()
        }
        return true
    }

    /**
     * Keeps the current id when the entity has no reqId, and persists it so the next
     * getRedId(libra) returns it.
     */
    fun updateRequestId(data: RecommendGamesEntity?) {
        requestId = data?.data?.reqId ?: requestId
        setRedId(libra, requestId)
    }

    /**
     * 读取缓存的推荐列表，有数据时直接展示
     */
    fun loadCachedRecommend(libra: String) {
        // Only the data list is checked here, not games.
        val entity = loadCache(libra)
        if (entity?.data?.data.isNullOrEmpty().not()) {
            postCachedList(entity?.data?.data)
            updateRequestId(entity)
        }
    }


    fun create(libra: String, categoryId: String, size:Int, refreshStatus: Int, lastShowGame: Long): Call<RecommendGamesEntity> {
        // The youth V2 and teenager branches page by pageIndex, while the default branch pages by
        // the server-given nextIndex. The default total is spanCount times size, for example 8 ×
        // 10 = 80.
        return if (isYouthMode && youthLimitFlag) {
            // This endpoint always asks for 100 items, whatever size is passed.
            api.postRecommendGamesV2(
                    requestId,
                    libra,
                    categoryId,
                    sourceType,
                    index = pageIndex,
                    size = 100,
                    refreshStatus = refreshStatus,
                    lastShowGame = lastShowGame)
        } else if (shouldLimitYouths) {
            //青少年模式
            api.postTeenager(pageIndex)
        } else {
            api.postRecommendGames(
                    requestId,
                    libra,
                    categoryId,
                    sourceType,
                    index = nextIndex,
                    size = size,
                    refreshStatus = refreshStatus,
                    lastShowGame = lastShowGame,
                    topk = spanCount * size
            )
        }
    }


    /**
     * 推荐列表直接刷新，否则与缓存比较后决定走新数据还是缓存
     */
    suspend fun handleSuccess(data: RecommendGamesEntity?, libra: String) {
        resetData(data)
        L.e(TAG, "postRecommendGames", "onSuccess", data.toString())
        val hasRec = data?.data?.hasRec
        if (hasRec == 1) {
            // 是推荐列表，直接刷新
            L.d(TAG, "onSuccess", "是推荐列表直接刷新")
            recommendGamesData.postValue(data?.data?.data)
            saveCache(libra, data)
            updateRequestId(data)
        } else {
            val cacheData = loadCache(libra)
            val hasCached = cacheData?.data?.hasRec

            val newList = data?.data?.data
            if (newList.isNullOrEmpty() || (hasCached == 1)) {
                // 新数据为空或者缓存为推荐列表 直接走缓存
                L.d(TAG, "onSuccess", "新数据为空或者缓存为推荐列表 直接走缓存")
                postCachedList(cacheData?.data?.data)
                updateRequestId(cacheData)
            } else {
                L.d(TAG, "onSuccess", "缓存为默认的 走新数据")
                // 缓存为默认的 走新数据
                recommendGamesData.postValue(data?.data?.data)
                saveCache(libra, data)
                updateRequestId(data)
            }
        }
    }

    /**
     * Mutates the entity in place. A non-null games list replaces data. Without recData, missing
     * reqIds are filled, disliked games are dropped and the list is trimmed to a multiple of 4.
     * With recData, the list is rebuilt by handleMultiData.
     */
    suspend fun resetData(data: RecommendGamesEntity?) {
        val data1 = data?.data
        // 是否为推荐列表
        val recData = data1?.recData
        // 如果不是推荐列表 走逻辑
        val normalList = data1?.games
        nextIndex = data?.data?.nextIndex ?: pageIndex

        if(normalList != null){
            data1?.data = normalList
        }

        if (recData == null){
            data1?.let {
                it.data?.let { list ->
                    if (list.isNotEmpty() && list[0].reqId.isNullOrEmpty()) {
                        list.forEach { bean ->
                            bean.reqId = data1.reqId
                        }
                    }

                    data1.data = list.toMutableList().apply {
                        if (getImpl(IRecommendModule::class.java).isToggleNoInteresting()) {
                            // Matching is by gid against the stored no-interest list.
                            val ids = NoInterestingDialogs.loadNoInterestingList().map { it.gid }.toMutableSet()
                            removeAll { ids.contains(it.gid) }
                        }

                        L.i("jdoe_size", size)
                        //一行展示4个 去掉最后不满一行的部分
                        val mod = size % 4
                        if (mod != 0) {
                            (1..mod).forEach { _ ->
                                L.i("jdoe_size", removeAt(size-1).displayName)
                            }
                        }
                        L.i("jdoe_size", size)
                    }
                }
            }
            return
        }

        // The rebuild runs on the Default dispatcher, off the calling thread.
        val list: List<DataBean> = withContext(Dispatchers.Default) {
            handleMultiData(recData)
        }
        data1?.data = list
        // For multi-type data, isEnd is taken from isEnd2.
        data1?.isEnd = data1?.isEnd2!!
    }

    //数据处理
    suspend fun handleMultiData(beanList: List<DataBean>): List<DataBean> {
        var temp: MutableList<DataBean> = beanList.toMutableList()

        // Runs before the empty-data check, so a showType set by config is still downgraded when
        // its content is missing.
        reorderByConfig(temp)

        //1.处理空数据
        var notSpCount = 0
        var weight = 0
        temp.forEach {
            L.i("jdoe_showType1",it.showType)
            // Types 1, 2 and 4 need bigPic, video and comment respectively; without that content
            // they become type 0.
            when (it.showType) {
                1 -> if (it.bigPic == null) it.showType = 0
                2 -> {
                    if (it.video == null) it.showType = 0
                }
                4 -> {
                    if (it.comment == null) it.showType = 0
                }
                else -> {
                }
            }
            L.i("jdoe_showType2",it.showType)
        }

        //2.处理权重
        var weightTemp = 0
        var singleTemp = 0
        // Supported types each get their own weight, while unsupported items share a weight in
        // runs of up to four. notSpCount is not reset by supported items. Trace: S,N,N,N,N,N gives
        // weights 1,2,2,2,2,3, and the four N at weight 2 get lastSpecial true because 2 = 1 + 1.
        temp.forEach {
            if (NewGameAdapter.isSupportedType(it.itemType)) {
                it.weight = ++singleTemp
                weight = singleTemp
            } else {
                // The last group is removed when it ends with one to three items. In the trace
                // above, weight 3 holds one item, so it is removed. With no unsupported items,
                // weightTemp stays 0, which no item has.
                if (notSpCount <= 3) {
                    if (notSpCount == 0) {
                        weightTemp = ++singleTemp
                    }
                    notSpCount += 1
                    it.weight = weightTemp
                } else {
                    weightTemp = ++singleTemp
                    it.weight = weightTemp
                    notSpCount = 1
                }
                it.lastSpecial = it.weight == weight + 1
            }
        }

        //3.处理奇奇怪怪的容错
        if (notSpCount <= 3) {
            // 最后一组普通游戏不满一行时移除
            temp.removeAll { it.weight == weightTemp }
        }

        //排序
        if (temp.size > 1) {
            // The sort is stable, so items that share a weight keep their order.
            temp.sortWith(compareBy { it.weight })
        }

        val player = AssistPlayer.get(AssistPlayer.HOME_KEY)

        // The home player's playerType is used as the cap on preloads. For example, 2 preloads the
        // first two showType 2 videos in list order.
        val maxLimit = player.playerType
        val bean = ArrayList<DataBean>()
        temp.forEach { if (it.showType == 2) bean.add(it)}
        bean.apply {
            var index = 0
            forEach {
                if (index < maxLimit) {
                    AssistPlayer.get(AssistPlayer.HOME_KEY).preloadSource(it.video?.url)
                    index++
                }
            }
        }

        return temp
    }

    /**
     * The config is a ";"-separated list of "from,to,showType" entries, applied in order to the
     * already-moved list. For example, "0,3,2" moves item 0 to index 3 and gives it type 2. Any
     * bad entry, including an out-of-range target (the item goes back to from), ends processing
     * but keeps the earlier moves.
     */
    fun reorderByConfig(temp: MutableList<DataBean>) {
        try {
            ToggleConfig.multiTypeRecommendGameValueValue.split(";").toMutableList().forEach {
                val split = it.split(",")

                val from = split[0].toInt()
                val to = split[1].toInt()
                val showType = split[2].toInt()
                val move = temp.removeAt(from)
                try {
                    temp.add(to, move)
                } catch (e: IndexOutOfBoundsException) {
                    temp.add(from, move)
                    throw e
                }
                move.showType = showType
            }
        } catch (e: Throwable) {
            L.e("jdoe_err",e)
        }
    }

    /**
     * 加载更多游戏
     */
    fun loadMoreData(pageMaxIndex: Int) {
        pageIndex += 1
        requestId = getRedId(libra)
        spanCount = pageMaxIndex
        L.d(
                TAG,
            "loadMoreData",
            requestId,
            libra,
            sourceType,
            pageIndex,
            pageSize,
            pageMaxIndex
        )
        val call = create(libra, categoryId, pageSize, 5, 0L)

        HttpRequest.create(call).call(object : OnRequestCallback<RecommendGamesEntity>() {
            override fun onSuccess(data: RecommendGamesEntity?) {
                // Blocks the callback thread until the page is normalized and posted.
                runBlocking {
                    handleLoadMoreSuccess(data, pageMaxIndex)
                }
            }

            override fun onFailed(e: HttpBaseException) {
                L.e(
                    TAG,
                    "loadMoreData",
                    "onFailed",
                    e.toString()
                )
                // Rolling back lets a retry request the same page.
                if (pageIndex > 1) {
                    pageIndex -= 1
                }
                loadMoreData.postValue(Pair(LoadMoreStatus.Fail, null))
            }
        })
    }

    /**
     * Example with pageMaxIndex 8 and nextIndex 3: isEnd true posts End, an empty list posts Fail
     * and rolls back pageIndex, and otherwise Complete is posted.
     */
    suspend fun handleLoadMoreSuccess(data: RecommendGamesEntity?, pageMaxIndex: Int) {
        resetData(data)
        L.d(
                TAG,
                "loadMoreData",
                "onSuccess",
                "index:$pageIndex", data?.data?.data?.size, data?.data?.isEnd
        )
        // Once the server's nextIndex reaches pageMaxIndex, paging ends whatever isEnd says.
        if (nextIndex < pageMaxIndex) {
            if (data?.data?.isEnd == true) {
                loadMoreData.postValue(Pair(LoadMoreStatus.End, data?.data?.data))
            } else {
                if (data?.data?.data.isNullOrEmpty()) {
                    if (pageIndex > 1) {
                        pageIndex -= 1
                    }
                    loadMoreData.postValue(Pair(LoadMoreStatus.Fail, data?.data?.data))
                } else {
                    loadMoreData.postValue(Pair(LoadMoreStatus.Complete, data?.data?.data))
                }
            }
        } else {
            loadMoreData.postValue(Pair(LoadMoreStatus.End, data?.data?.data))
        }
    }

    fun loadInsertRecommendData(page:Int, pageSize: Int) {
        // Runs on GlobalScope's default dispatcher, not tied to this view model's lifecycle.
        GlobalScope.launch {
            InsertRecommendCoroutine(this@GameViewModule, page, pageSize).execute()
        }
    }

    /**
     * 发布缓存列表，青少年模式拦截时发布空数据
     */
    fun postCachedList(recommendList: List<DataBean>?) {
        // Under the youth limit, null is posted even if a list exists.
        if (shouldLimitYouths) {
            recommendGamesData.postValue(null)
        } else {
            // Flags the list's items in place before posting them.
            recommendList?.forEach { it.cache = true }
            recommendGamesData.postValue(recommendList)
        }
    }

    /**
     * A list with hasRec == 1 always overwrites the cache. Any other list is stored only when
     * there is no cache, when the old cache is unreadable, or when the old cache is also not a
     * recommend list.
     */
    fun saveCache(libra: String, data: RecommendGamesEntity?) {
        val dataBean = data?.data
        if (dataBean == null) {
            L.d(TAG, "saveCache", "data为空不缓存")
            return
        }
        val recommendGamesList = dataBean.data
        if (recommendGamesList.isNullOrEmpty()) {
            L.d(
                    TAG,
                "saveCache",
                    "游戏列表为空不缓存"
            )
            return
        }
        val cacheKey = globalCacheKey(libra)
        if (dataBean.hasRec == 1) {
            // 新数据是推荐游戏列表直接缓存
            L.d(
                    TAG,
                "saveCache",
                    "是推荐游戏列表直接缓存"
            )
            AppPrefs.putString(cacheKey, Gson().toJson(data))
        } else {
            // 新数据不是推荐游戏列表
            L.d(
                    TAG,
                    "saveCache",
                    "新数据不是推荐游戏列表"
            )
            // Stored JSON that fails to parse leaves lastStorageData null, so it gets overwritten.
            val lastStorage = AppPrefs.getString(cacheKey)
            if (lastStorage.isNullOrEmpty()) {
                // 之前没有缓存，直接缓存
                L.d(
                        TAG,
                "saveCache",
                        "之前没有缓存，直接缓存"
                )
                AppPrefs.putString(cacheKey, Gson().toJson(data))
            } else {
                var lastStorageData: RecommendGamesEntity? = null
                try {
                    lastStorageData =
                            Gson().fromJson(lastStorage, RecommendGamesEntity::class.java)
                } catch (_: Throwable) {
                }
                if (lastStorageData?.data?.hasRec == 1) {
                    // 上次缓存为推荐游戏列表则不缓存
                    return
                }
                // 否则更新缓存
                L.d(
                        TAG,
                "saveCache",
                        "上次缓存的数据不是推荐的，更新缓存，否者缓存不更新"
                )
                AppPrefs.putString(cacheKey, Gson().toJson(data))
            }
        }
    }

    /**
     * Any parse failure yields null, which callers treat as no cache.
     */
    fun loadCache(libra: String): RecommendGamesEntity? {
        return try {
            Gson().fromJson(
                    AppPrefs.getString(globalCacheKey(libra)),
                    RecommendGamesEntity::class.java
            )
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Takes no libra. Games found here go through postCachedList, so they are marked as cache and
     * are replaced by null under the youth limit.
     */
    fun loadBackupRecommend() {
        val backupCall = api.getRecommendGamesBackup()
        HttpRequest.create(backupCall)
                .call(object : OnRequestCallback<RecommendGamesEntity>() {
                    override fun onSuccess(data: RecommendGamesEntity?) {
                        if (hasGames(data)) {
                            postCachedList(data?.data?.data)
                            updateRequestId(data)
                        } else {
                            // Reuses the failure path to post null.
                            onFailed(null)
                        }
                    }

                    override fun onFailed(e: HttpBaseException?) {
                        recommendGamesData.postValue(null)
                        //兜底请求失败
                    }
                })
    }

    companion object {
        private const val TAG = "RecommendViewModel"
        private const val CACHE_KEY_PREFIX = "recommend_games_entity_cache_"

        private fun globalCacheKey(id: String): String = "${CACHE_KEY_PREFIX}$id"

        /**
         * 清除推荐列表缓存
         */
        fun refreshCache() {
            // Clears the caches for both configured libra ids, using removeStoredKey for one and
            // removeKey for the other.
            AppPrefs.removeStoredKey(globalCacheKey(ToggleConfig.homeFeedRecommendLibraIdValue))
            AppPrefs.removeKey(globalCacheKey(ToggleConfig.gameLibraryRecommendLibraIdValue))
        }
    }

    /**
     * Affects only later create calls and shouldLimitYouths reads.
     */
    fun setYouthLimitFlag(flag: Boolean) {
        youthLimitFlag = flag
    }

}
