/*
 * Chooses which rank tabs to show, caches the chosen list, and loads ranked pages. loadLockTabs
 * reads a comma-separated index string from the lock entry's params when that lock is hit, or from
 * ToggleConfig otherwise, parses it into RankTabEnum values and posts the result to tabsLiveData.
 * saveRankTabs and loadCachedTabs store and restore the tab list as Gson JSON in AppPrefs.
 * loadRankList fetches one page of 20 items and posts every outcome, cached, fresh or failed, to
 * requestLiveData, tagged with its tab index and page.
 */
package com.meta.home.rank

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.home.analytics.AppPrefs
import app.home.analytics.ToggleConfig
import app.cache.CachePolicies
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.meta.common.base.BaseKtViewModel
import com.meta.common.room.bean.LockInfoEntity
import com.meta.home.constant.HomeApi
import com.meta.lock.controller.LockController
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * 排行界面数据处理
 */
class RankViewModel : BaseKtViewModel() {

    companion object{
        private const val RANK_TAB_TAG="rank_tab_list"
    }
    /**
     * Set only by loadLockTabs, and only when a tab string was found.
     */
    val tabsLiveData = MutableLiveData<ArrayList<RankTabEnum>>()
    
    /**
     * Receives one RankRequestBean per callback, so a single request can post more than once.
     */
    val requestLiveData = MutableLiveData<RankRequestBean>()
    
    private val api by lazy { HttpInitialize.createService(HomeApi::class.java) }

    /**
     * 保存排行Tab
     */
    fun saveRankTabs(tabs : ArrayList<RankTabEnum>) {
        // Gson writes enum constants by name, e.g. ["POPULAR","NEW"], which is the form
        // loadCachedTabs reads back.
        val json = Gson().toJson(tabs)
        AppPrefs.setCacheRankTabs(json)
    }

    fun loadLockTabs() {
        launch {
            val lockTabInfo =
                LockController.getLockInfoByKey("key_lock_rank_tab")
            // The lock counts only when isHit() returns exactly 1; a missing entry or any other
            // value falls back to the toggle value.
            val resultJson = when {
                lockTabInfo == null || lockTabInfo.isHit() != 1 -> ToggleConfig.rankTabValue
                else -> lockTabsJson(lockTabInfo)
            }
            // A null string, e.g. lock params without a "tabs" key, leaves tabsLiveData unchanged.
            if (resultJson != null) {
                tabsLiveData.value = parseTabs(resultJson)
            }
        }
    }
    
    /**
     * 删除保存的Tab json
     */
    fun clearRankTabCache() {
        AppPrefs.clearCacheRankTabs()
    }
    
    /**
     * 解析以逗号分隔的tab index，转换为RankTabEnum列表
     */
    private fun parseTabs(res: String): ArrayList<RankTabEnum> {
        //解析JSON
        try {
            // Full-width commas are normalised, so "1，6" becomes "1,6".
            val json = res.replace("，", ",")
            val type = object : TypeToken<List<Int>>() {}.type
            // Wrapping in brackets turns "1,6,2" into the JSON array [1,6,2]; a non-numeric entry
            // throws JsonParseException.
            val tabs : List<Int> = Gson().fromJson( "[$json]", type)
            //过滤
            val list = tabs.filterNotNull()
            L.d(RANK_TAB_TAG,list)
            //转换为RankTabEnum
            return ArrayList<RankTabEnum>().apply {
                // Output follows the string's order, not the enum's: "6,1,9" gives RATING,
                // POPULAR, with 9 skipped, and a repeated index gives a repeated tab.
                list.forEach {index ->
                    val items = RankTabEnum.values().filter {
                        it.index == index
                    }
                    if (items.isNotEmpty()) {
                        addAll(items)
                    }
                }
            }
        }catch (e: JsonParseException) {
            L.e(RANK_TAB_TAG,"rank解析JSON错误")
            e.printStackTrace()
            // A parse failure yields an empty list, which loadLockTabs still posts.
            return arrayListOf()
        }
    }
    
    /**
     * 从缓存中读取Tab，没有缓存或解析失败时返回 defaultTabs
     */
    fun loadCachedTabs(defaultTabs : ArrayList<RankTabEnum>) : ArrayList<RankTabEnum>{
        // No cached value, or any exception while reading it, returns defaultTabs.
        return AppPrefs.getCacheRankTabs()?.let { cacheJson ->
            try {
                val type = object : TypeToken<ArrayList<RankTabEnum>>() {}.type
                Gson().fromJson(cacheJson,type) as ArrayList<RankTabEnum>
            }catch (e : Exception) {
                e.printStackTrace()
                defaultTabs
            }
        }?: defaultTabs
    }
    
    /**
     * @param tabIndex 指的是index分类，不是position
     */
    fun loadRankList(tabIndex : Int , pageIndex : Int) {
        // tabIndex is RankTabEnum.index, not the pager position; the page size is fixed at 20.
        val cachePolicy = CachePolicies.getPersistentPolicy<RankRvItemBean>()
        HttpRequest.create(api.getRankList(tabIndex, pageIndex, 20))
            .cacheStrategy(cachePolicy)
            .call(object : OnRequestCallback<RankRvItemBean>(){
                override fun onFailed(throwable: HttpBaseException) {
                    Log.e("rankGet", "$throwable")
                    requestLiveData.value = RankRequestBean(tabIndex,pageIndex,null,throwable)
                }
                override fun onSuccess(res: RankRvItemBean?) {
                    requestLiveData.value = RankRequestBean(tabIndex,pageIndex,res,null)
                }
                override fun onCache(res: RankRvItemBean?) {
                    super.onCache(res)
                    // Cached data goes through onSuccess, so observers cannot tell it from a
                    // network result and may get the same tab and page twice.
                    this.onSuccess(res)
                }
            })
    }
    
    /**
     * index and page let observers match a response to its request; the callbacks here set either
     * bean or error, never both.
     */
    data class RankRequestBean (
            val index : Int,
            val page: Int,
            val bean : RankRvItemBean? ,
            val error: HttpBaseException?
    ) : Serializable

    // 提取出 lock 的 params
    private fun lockTabsJson(lockInfoEntity: LockInfoEntity): String? {
        L.d(RANK_TAB_TAG, lockInfoEntity.toString())
        return try {
            lockInfoEntity.params
                .let { JsonParser.parseString(it) }
                .let { it.asJsonObject }
                .let { it["tabs"] }
                ?.asString
        } catch (e: JsonParseException) {
            L.e(RANK_TAB_TAG, "rank解析JSON错误")
            null
        } catch (e: IllegalStateException) {
            L.e(RANK_TAB_TAG, "params为null")
            null
        }
    }

}
