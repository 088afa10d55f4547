/*
 * Wraps UserApi calls in HttpRequest and hands each result to a caller's lambda. Each public fetch
 * method builds the Retrofit call, sometimes sets a cache policy, and passes a private
 * OnRequestCallback subclass. That subclass maps both success bodies and failures to one callback
 * shape, where null, false, 0L or -1L mean no usable result. The recent-games endpoint backs two
 * methods: one returns the raw entries, the other maps them and sorts them by update time.
 */
package com.meta.user.fragment.api

import app.cache.CachePolicies
import com.meta.common.base.BaseBean
import com.meta.common.bean.GenericDataBean
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.TorteRioInfoEx
import com.meta.pojos.UserCollectionData
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IStudyModule
import com.meta.user.constant.UserApi
import com.meta.user.fragment.bean.QueryCollectionBean
import com.meta.user.fragment.bean.ServiceGameListEntity
import com.meta.user.fragment.bean.TimestampBean
import com.meta.user.fragment.bean.UserTabOfToolsData

object UserTabGameRepository {
    /**
     * Built on first access and then shared by every request in this object.
     */
    private val api by lazy { HttpInitialize.createService(UserApi::class.java) }

    /**
     * The body is passed on unchanged and a failure gives null. A null result can therefore mean
     * either a failed request or a missing body.
     */
    fun fetchTabLists(callback: (GenericDataBean<List<UserTabOfToolsData>>?) -> Unit) {
        HttpRequest.create(api.getTabLists())
            .cacheStrategy(CachePolicies.getPersistentPolicy())
            .call(TabListsCallback(callback))
    }

    private class TabListsCallback(
        private val callback: (GenericDataBean<List<UserTabOfToolsData>>?) -> Unit
    ) : OnRequestCallback<GenericDataBean<List<UserTabOfToolsData>>>() {
        override fun onSuccess(body: GenericDataBean<List<UserTabOfToolsData>>?) {
            callback(body)
        }

        override fun onFailed(e: HttpBaseException) {
            callback(null)
        }
    }

    /**
     * When study mode is on, the method returns without sending a request, and the callback is
     * never invoked.
     */
    fun fetchMyGames(callback: (List<ServiceGameListEntity.DataBean>?) -> Unit) {
        if (ModulesMgr.get(IStudyModule::class.java).isStudyModel){
            return
        }
        HttpRequest.create(api.getMyGamesList())
            .call(MyGamesCallback(callback))
    }
    private class MyGamesCallback(
        private val callback: (List<ServiceGameListEntity.DataBean>?) -> Unit
    ) : OnRequestCallback<ServiceGameListEntity>() {
        /**
         * Any unusable response becomes null: a null body, a return_code other than 200, or null
         * or empty data. Only a usable response reaches the caller as a list, with null entries
         * removed.
         */
        override fun onSuccess(body: ServiceGameListEntity?) {
            if (body == null) {
                callback(null)
                return
            }
            if (body.return_code != 200) {
                callback(null)
                return
            }
            if (body.data.isNullOrEmpty()) {
                callback(null)
                return
            }
            callback(body.data?.filterNotNull())
        }

        override fun onFailed(e: HttpBaseException) {
            callback(null)
        }
    }

    fun cancelFavoriteGame(gameId: String, callback: (Boolean) -> Unit) {
        HttpRequest.create(api.cancelFavoriteGame(gameId))
            .cacheStrategy(CachePolicies.getPersistentPolicy())
            .call(CancelFavoriteCallback(callback))
    }

    private class CancelFavoriteCallback(
        private val callback: (Boolean) -> Unit
    ) : OnRequestCallback<BaseBean>() {
        /**
         * Gives true only for a non-null body whose return_code is 200. Any other code, a null
         * body or a failed request gives false.
         */
        override fun onSuccess(body: BaseBean?) {
            callback(body != null && body.return_code == 200)
        }

        override fun onFailed(e: HttpBaseException) {
            callback(false)
        }
    }

    /**
     * The Boolean is the success flag and the Long is the server time. A failure or a null body
     * gives (false, 0L), and a body with null data gives (isSucceed, 0L).
     */
    fun fetchServerTimestamp(callback: (Boolean, Long) -> Unit) {
        HttpRequest.create(api.getServerTimestamp())
            .call(TimestampCallback(callback))
    }

    private class TimestampCallback(
        private val callback: (Boolean, Long) -> Unit
    ) : OnRequestCallback<TimestampBean>() {
        override fun onSuccess(body: TimestampBean?) {
            if (body == null) {
                callback(false, 0L)
            } else {
                callback(body.isSucceed, body.data ?: 0L)
            }
        }

        override fun onFailed(e: HttpBaseException) {
            callback(false, 0L)
        }
    }

    fun fetchFavoriteGameId(gameId: String, callback: (Long) -> Unit) {
        HttpRequest.create(api.getFavoriteGame(gameId))
            .cacheStrategy(CachePolicies.getPersistentPolicy())
            .call(FavoriteGameIdCallback(callback))
    }

    private class FavoriteGameIdCallback(
        private val callback: (Long) -> Unit
    ) : OnRequestCallback<QueryCollectionBean>() {
        /**
         * -1L means no favorite was found: a null body, null data or a failed request. Otherwise
         * data.gameId is passed on.
         */
        override fun onSuccess(body: QueryCollectionBean?) {
            val data = body?.data
            callback(if (body == null || data == null) -1L else data.gameId)
        }

        override fun onFailed(e: HttpBaseException) {
            callback(-1L)
        }
    }

    fun fetchFavoriteGamesByUuid(callback: (List<UserCollectionData>?) -> Unit) {
        HttpRequest.create(api.getFavoriteGamesByUuid())
            .cacheStrategy(CachePolicies.getPersistentPolicy())
            .call(FavoriteGamesByUuidCallback(callback))
    }

    private class FavoriteGamesByUuidCallback(
        private val callback: (List<UserCollectionData>?) -> Unit
    ) : OnRequestCallback<GenericDataBean<List<UserCollectionData>>>() {
        override fun onSuccess(body: GenericDataBean<List<UserCollectionData>>?) {
            callback(body?.data)
        }

        override fun onFailed(e: HttpBaseException) {
            callback(null)
        }
    }

    /**
     * Uses the same endpoint as fetchMyGames but with the cache-on-error policy and no study mode
     * check. Results are mapped to TorteRioInfoEx and sorted newest first.
     */
    fun fetchMyAppInfoList(callback: (List<TorteRioInfoEx>?) -> Unit) {
        HttpRequest.create(api.getMyGamesList())
            .cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(MyAppInfoListCallback(callback))
    }

    /**
     * Entries that are null, or that convert to null, are dropped before sorting. A null receiver
     * or null data gives null, not an empty list.
     */
    private fun ServiceGameListEntity?.toTorteRioInfoList(): List<TorteRioInfoEx>? {
        return this?.data?.let { mineGamesBeans ->
            mineGamesBeans.mapNotNull {
                it?.toTorteRioInfoEx()
            }.sortedWith(UpdateTimeComparator())
        }
    }

    private class MyAppInfoListCallback(
        private val callback: (List<TorteRioInfoEx>?) -> Unit
    ) : OnRequestCallback<ServiceGameListEntity>() {
        /**
         * Keeps the body last delivered through onCache so that onFailed can still return that
         * list. If no cache was delivered, it stays null and a failure gives null.
         */
        private var lastEntity: ServiceGameListEntity? = null

        override fun onCache(body: ServiceGameListEntity?) {
            super.onCache(body)
            this.lastEntity = body
            callback(body.toTorteRioInfoList())
        }

        override fun onSuccess(body: ServiceGameListEntity?) {
            callback(body.toTorteRioInfoList())
        }

        override fun onFailed(e: HttpBaseException) {
            callback(lastEntity.toTorteRioInfoList())
        }
    }

    /**
     * Sorts by updateTime in descending order because the arguments to compareValues are swapped.
     * For o1 = 5 and o2 = 9 it returns a positive value, so 9 sorts first.
     */
    private class UpdateTimeComparator : Comparator<TorteRioInfoEx> {
        override fun compare(o1: TorteRioInfoEx, o2: TorteRioInfoEx): Int {
            val updateTime1 = o1.torteRioInfo.updateTime
            val updateTime2 = o2.torteRioInfo.updateTime
            return compareValues(updateTime2, updateTime1)
        }
    }


    fun addFavoriteGame(gameId: String, callback: (Boolean) -> Unit) {
        HttpRequest.create(api.addFavoriteGame(gameId))
            .cacheStrategy(CachePolicies.getPersistentPolicy())
            .call(AddFavoriteCallback(callback))
    }

    private class AddFavoriteCallback(
        private val callback: (Boolean) -> Unit
    ) : OnRequestCallback<BaseBean>() {
        /**
         * Uses the same rule as cancelFavoriteGame: true only for a non-null body with return_code
         * 200.
         */
        override fun onSuccess(body: BaseBean?) {
            callback(body != null && body.return_code == 200)
        }

        override fun onFailed(e: HttpBaseException) {
            callback(false)
        }
    }
}
