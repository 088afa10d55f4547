/*
 * Feeds the game library screen with three LiveData streams: played games read from the local
 * database, category "collect" entries fetched from the network, and recommended games delegated
 * to GameViewModule. The module's title, subtitle, span count and paging LiveData are exposed
 * unchanged. loadCategory is the entry point: it attaches the played-games source, fetches
 * categories when the category toggle is on, and posts the recommend request. loadPage then asks
 * the module for further pages.
 */
package com.meta.box.gamelib.mv

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import lib.core.data.room.convert.MetaAppInfoConverter
import app.cache.CachePolicies
import app.home.analytics.ToggleConfig
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.box.constant.AppApi
import com.meta.box.constant.AppToggleControl
import com.meta.box.gamelib.mv.bean.CollectBean
import com.meta.common.base.BaseKtViewModel
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.home.recommend.mv.GameViewModule
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.TorteRioInfo

internal class GameLibraryViewModel : BaseKtViewModel() {
    /**
     * Set after the first loadCategory call, so the database source is added to the
     * MediatorLiveData only once.
     */
    private var isPlayedLoaded = false
    private val gameModule = GameViewModule()

    private val api by lazy { HttpInitialize.createService(AppApi::class.java) }

    val title: String
        get() = gameModule.requestId
    val subtitle: String
        get() = gameModule.libra

    private val playedGames = MediatorLiveData<ArrayList<TorteRioInfo>?>()
    fun getPlayedGames() = playedGames

    private val _collectData = MutableLiveData<List<CollectBean>?>()
    val collectData: MutableLiveData<List<CollectBean>?> get() = _collectData

    private val _recommendData: MutableLiveData<List<RecommendGamesEntity.DataBeanX.DataBean>?> = gameModule.recommendLiveData
    val recommendData: MutableLiveData<List<RecommendGamesEntity.DataBeanX.DataBean>?> get() = _recommendData

    private val _loadMoreData = gameModule.loadMoreLiveData

    val loadMoreData: MutableLiveData<Pair<LoadMoreStatus, List<RecommendGamesEntity.DataBeanX.DataBean>?>> get() = _loadMoreData

    val pageSize: Int = ToggleConfig.gameLibraryPageSizeValue

    fun loadCategory(
        isBackPressed: Boolean,
        refreshStatus: Int,
        lastShowGame: Long,
        categoryId: String,
        pageMaxIndex: Int
    ) {
        this.loadPlayedGames()

        if (AppToggleControl.isCategoryEnabled()) {
            fetchCollect(isBackPressed)
        }
        // Passes both the toggle-configured page size and the caller's page max index.
        gameModule.postRecommendGames(
            ToggleConfig.gameLibraryRecommendLibraIdValue,
            categoryId,
            this.pageSize, refreshStatus, lastShowGame, pageMaxIndex
        )
    }

    fun loadPage(pageMaxIndex: Int) {
        gameModule.loadMoreData(pageMaxIndex)
    }

    val spanCount: Int
        get() = gameModule.spanCount

    private fun fetchCollect(isBackPressed: Boolean) {
        // Back navigation uses the cache-on-error policy and other loads use the persistent
        // policy. Both onSuccess and onCache feed setCollectList, so a single request may update
        // collectData twice.
        val cachePolicy = if (isBackPressed) CachePolicies.getCacheOnErrorPolicy<ArrayList<CollectBean>>() else CachePolicies.getPersistentPolicy()
        HttpRequest.create(api.getCategoryDataFromNet())
            .cacheStrategy(cachePolicy)
            .call(object : OnRequestCallback<ArrayList<CollectBean>>() {
                public override fun onSuccess(data: ArrayList<CollectBean>?) {
                    setCollectList(data)
                }

                public override fun onCache(data: ArrayList<CollectBean>?) {
                    super.onCache(data)
                    setCollectList(data)
                }

                public override fun onFailed(throwable: HttpBaseException?) {
                    // Passing null lets setCollectList keep any list that is already shown.
                    setCollectList(null)
                }
            })
    }

    private fun setCollectList(data: ArrayList<CollectBean>?) {
        // A null or empty result sets null only when nothing is held yet, so an earlier list
        // survives a failed or empty refresh.
        if (data == null || data.isEmpty()) {
            if (_collectData.value == null) {
                _collectData.setValue(null)
            }
            return
        }
        val collectBeans: MutableList<CollectBean> = ArrayList()
        // Copies entries up to and including the first one tagged "More". For example, tags [A, B,
        // More, C] give [A, B, More]. Without a "More" tag, all entries are kept.
        for (bean in data) {
            collectBeans.add(bean)
            if ("More" == bean.tag) {
                break
            }
        }
        _collectData.setValue(collectBeans)
    }

    private fun loadPlayedGames() {
        if (isPlayedLoaded) {
            return
        }
        // The query returns at most CONTENT_PAGE_SIZE (25) played entries.
        val fromDb = MetaDBHelper.getTorteRioInfoDao()
            .provideMyPlayed(CONTENT_PAGE_SIZE)
        playedGames.addSource(fromDb) { torteRioInfos: List<TorteRioInfoEntity>? ->
            if (torteRioInfos.isNullOrEmpty()) {
                playedGames.postValue(ArrayList())
                return@addSource
            }
            val currentList = playedGames.value
            val result = MetaAppInfoConverter.convert(torteRioInfos)
            // Posts only when nothing is held yet or the converted list differs from the current
            // one, which avoids redundant updates when a table change leaves the visible list the
            // same.
            if (currentList.isNullOrEmpty() || isListChanged(currentList, result)) {
                playedGames.postValue(result)
            }
        }
        isPlayedLoaded = true
    }

    private fun isListChanged(
        oldList: MutableList<out TorteRioInfo?>,
        newList: MutableList<out TorteRioInfo?>
    ): Boolean {
        // Lists differ when their sizes differ. Otherwise they are compared index by index on
        // packageName only, so changes to other fields do not count. Two empty lists count as
        // equal because lastIndex is -1 and the loop is skipped.
        if (oldList.size != newList.size) {
            return true
        }
        val lastIndex = newList.lastIndex
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                if (oldList[i]!!.packageName != newList[i]!!.packageName) {
                    return true
                }
                if (i == lastIndex) break
                i++
            }
        }
        return false
    }

    companion object {
        private const val CONTENT_PAGE_SIZE = 25
    }
}
