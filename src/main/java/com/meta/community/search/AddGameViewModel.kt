/*
 * Builds the list of games shown for adding, and runs community searches whose responses go to
 * separate LiveData streams. Played games from the local database go through handleSearchApps,
 * which rebuilds the search-side lists and id maps and then calls loadMyGames. loadMyGames splits
 * the user's own games into ones already listed and extra ones, and mergeApps posts the combined
 * list to appsLiveData. The lists and maps are shared state between these steps, and reset empties
 * the search-side ones before each rebuild.
 */
package com.meta.community.search

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.common.room.MetaDBHelper
import com.meta.community.bean.Game
import com.meta.community.bean.SearchBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.TorteRioInfoEx
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.workspace.IDeleteModule
import lib.core.data.room.convert.MetaAppInfoConverter

class AddGameViewModel : ViewModel() {

    val appsLiveData = MediatorLiveData<ArrayList<TorteRioInfo>>()

    private val gids = arrayListOf<Long>()

    /**
     * Owned games whose gid is not among the search results; rebuilt on every loadMyGames
     * callback.
     */
    private var localApps = arrayListOf<TorteRioInfo>()
    var searchResults = arrayListOf<TorteRioInfo>()
        private set

    var searchResultsById = hashMapOf<Long, TorteRioInfo>()
        private set
    private val mergedApps = arrayListOf<TorteRioInfo>()
    /**
     * Maps a gid to the entry mergeApps will show. A search entry is replaced here by the owned
     * game's copy when the gid appears in both.
     */
    private var localAppsById = hashMapOf<Long, TorteRioInfo>()
    val gamesLiveData = MutableLiveData<List<Game>>()

    // 用于上拉加载
    val loadMoreLiveData = MutableLiveData<Pair<LoadMoreStatus, List<Game>?>>()

    // 用于搜索关键字
    val searchLiveData = MutableLiveData<Pair<String?, List<Game>?>>()

    val startFlagLiveData = MutableLiveData<Int>()

    /**
     * The service is created on first use of api, not when the ViewModel is built.
     */
    private val apiLazy = lazy {
        HttpInitialize.createService(CommunityApi::class.java)
    }

    private val api: CommunityApi
        get() = apiLazy.value

    fun loadMyGames() {
        ModulesMgr.get(IDeleteModule::class.java).getMyGame { res: List<TorteRioInfoEx>? ->
            localApps.clear()
            // A null result is treated like an empty one: localApps stays cleared.
            res?.forEach { ext ->
                val appInfo = ext.torteRioInfo
                val searchResultGame = searchResultsById[appInfo.gid]
                // For a gid already among the search results, the owned copy takes the search
                // entry's isAPK and is flagged local, but it is not added to localApps, so it is
                // not listed twice.
                if (null == searchResultGame) {
                    localApps.add(appInfo)
                } else {
                    appInfo.isAPK = searchResultGame.isAPK
                    appInfo.isLocalGame = true
                }

                localAppsById[appInfo.gid] = appInfo
            }

            // With nothing on either side an empty list is posted; otherwise mergeApps builds it.
            if (searchResults.isEmpty() && localApps.isEmpty()) {
                appsLiveData.postValue(arrayListOf())
            } else {
                mergeApps()
            }
        }
    }

    fun loadPlayedGames() {
        val liveData = MetaDBHelper.getTorteRioInfoDao().provideAllMyPlayed()
        // Each database emission counts as a non-search update, so it can only fill the list while
        // the shown list is null or empty.
        appsLiveData.addSource(liveData) {
            var entityList = it?.let { list -> MetaAppInfoConverter.convert(list) }
            handleSearchApps(false, entityList)
        }
    }

    fun reset() {
        // A new list is assigned rather than cleared, so the list instance already posted to
        // appsLiveData is not emptied under its observers.
        searchResults = arrayListOf()
        gids.clear()
        searchResultsById.clear()
        localAppsById.clear()
    }

    fun search(
        type: String,
        gameRecommend: Boolean,
        gameSize: Int,
        gameStartFlag: Int,
        includeSpecialTopic: Boolean,
        includeTags: Boolean,
        keyword: String?
    ) {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        val uuid = loginModule.currentUser?.uuId
        val map = hashMapOf<String, String?>()
        map["gameRecommend"] = gameRecommend.toString()
        map["gameSize"] = gameSize.toString()
        map["gameStartFlag"] = gameStartFlag.toString()
        map["includeSpecialTopic"] = includeSpecialTopic.toString()
        map["includeTags"] = includeTags.toString()
        map["keyword"] = keyword
        map["uuid"] = uuid
        // The type argument picks which LiveData gets the response; onSuccess posts nothing when
        // data.data is null.
        HttpRequest.create(api.search(map))
            .call(object : OnRequestCallback<SearchBean>() {
                override fun onSuccess(data: SearchBean) {
                    val searchData = data.data
                    if (searchData != null) {
                        // Only return code 200 counts as success; other codes post nothing, except
                        // for load-more, which reports Fail.
                        var isSuccess = (data.getReturn_code() == 200)
                        if (TextUtils.equals(Companion.relevancyKey, type)) {
                            if (isSuccess) {
                                searchLiveData.postValue(Pair(keyword, searchData.game))
                            }
                        } else if (TextUtils.equals(Companion.resultKey, type)) {
                            if (isSuccess) {
                                gamesLiveData.value = searchData.game
                                startFlagLiveData.value = searchData.gameStartFlag
                            }
                        } else if (TextUtils.equals(Companion.loadMoreKey, type)) {
                            if (isSuccess) {
                                var list = searchData.game
                                // An empty or null page ends paging; a non-empty page reports
                                // Complete and updates the start flag for the next request.
                                if (list == null || list.isEmpty()) {
                                    loadMoreLiveData.postValue(Pair(LoadMoreStatus.End, null))
                                } else {
                                    loadMoreLiveData.postValue(
                                        Pair(
                                            LoadMoreStatus.Complete,
                                            searchData.game
                                        )
                                    )
                                    startFlagLiveData.value = searchData.gameStartFlag
                                }

                            } else {
                                loadMoreLiveData.postValue(Pair(LoadMoreStatus.Fail, null))
                            }
                        }

                    }
                }

                // Network failures are reported only for load-more; other types post nothing.
                override fun onFailed(error: HttpBaseException) {
                    if (TextUtils.equals(Companion.loadMoreKey, type)) {
                        loadMoreLiveData.postValue(Pair(LoadMoreStatus.Fail, null))
                    }
                }
            })
    }

    fun handleSearchApps(
        searchSuccess: Boolean,
        list: List<TorteRioInfo>?
    ) {
        // An empty list clears the state but still loads the owned games, so they can be shown
        // alone.
        if (list.isNullOrEmpty()) {
            appsLiveData.postValue(arrayListOf())
            reset()
            loadMyGames()
        } else {
            val old = appsLiveData.value
            // When searchSuccess is false and a non-empty list is already shown, nothing changes.
            if (searchSuccess || old.isNullOrEmpty()) {
                reset()
                list.forEach { appInfo ->
                    searchResults.add(appInfo)
                    gids.add(appInfo.gid)
                    searchResultsById[appInfo.gid] = appInfo
                    localAppsById[appInfo.gid] = appInfo

                }
                // Entries with isAPK true sort before false ones, because the arguments are
                // swapped.
                searchResults.sortWith { o1, o2 ->
                    compareValues(
                        o2.isAPK,
                        o1.isAPK
                    )
                }
                // The sorted results are shown at once; the owned-games callback from loadMyGames
                // later posts the merged list in their place.
                appsLiveData.postValue(searchResults)
                loadMyGames()
            }
        }
    }

    /**
     * Search results come first, then the extra owned games. Example: search gids [1, 2] and owned
     * [2, 3] give [search 1, owned 2, owned 3].
     */
    fun mergeApps() {
        mergedApps.clear()
        searchResults.forEach {
            localAppsById[it.gid]?.let { ext ->
                mergedApps.add(ext)
            }
        }
        localApps.forEach { appInfo ->
            localAppsById[appInfo.gid]?.let { ext ->
                mergedApps.add(ext)
            }
        }
        // A copy is posted, so the next clear of mergedApps does not change the list observers
        // hold.
        appsLiveData.postValue(ArrayList(mergedApps))
    }

    companion object {
        /**
         * The type passed to search must equal one of these keys, or the response is ignored.
         */
        var loadMoreKey: String = "loadmore"
        var resultKey: String = "result"
        var relevancyKey: String = "relevancy"
    }

}
