package com.meta.box.spacemanagement

import app.storage.space.StorageSpace
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseBean
import com.meta.common.bean.GenericDataBean
import com.meta.common.room.MetaDBHelper
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.TorteRioInfoEx
import com.meta.pojos.UserCollectionData
import com.meta.router.interfaces.business.workspace.IDeleteModule
import com.meta.user.constant.UserApi
import com.meta.user.fragment.bean.DataBean
import com.meta.user.fragment.bean.QueryCollectionBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.core.data.room.convert.MetaAppInfoConverter

/**
 * Space management: the user's games from the database, free storage, the daily clean-up
 * ([MainManager]) and the favorite service ([UserApi]). Database answers are read on the IO
 * dispatcher and handed back on the main thread; http answers come on the main thread as
 * HttpRequest delivers them.
 */
@Route(path = "/workspace/module", name = "空间管理模块")
class DeleteModuleImpl : IDeleteModule {

    private val api by lazy { HttpInitialize.createService(UserApi::class.java) }

    /**
     * Every game row kept in table_meta_app_info, newest updateTimestamp first. updatable is
     * false: the database keeps no update information.
     */
    override fun getMyGame(callback: (gameList: List<TorteRioInfoEx>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val list = MetaDBHelper.getTorteRioInfoDao().queryMyGame()
                ?.map { TorteRioInfoEx(MetaAppInfoConverter.convert(it), false) } ?: emptyList()
            withContext(Dispatchers.Main) { callback(list) }
        }
    }

    /**
     * The favorited game's id, -1 when the game is not a favorite or the request failed.
     */
    override fun getFavoriteGame(gameId: String, callback: (id: Long) -> Unit) {
        HttpRequest.create(api.getFavoriteGame(gameId))
            .call(object : OnRequestCallback<QueryCollectionBean>() {
                override fun onSuccess(body: QueryCollectionBean?) {
                    // Gson leaves data null when the answer has none, whatever Kotlin declares.
                    val data: DataBean? = body?.data
                    callback(data?.gameId ?: -1L)
                }

                override fun onFailed(e: HttpBaseException) {
                    callback(-1L)
                }
            })
    }

    override fun addFavoriteGame(gameId: String, callback: (isSuccess: Boolean) -> Unit) {
        HttpRequest.create(api.addFavoriteGame(gameId)).call(SucceedCallback(callback))
    }

    override fun cancelFavoriteGame(gameId: String, callback: (isSuccess: Boolean) -> Unit) {
        HttpRequest.create(api.cancelFavoriteGame(gameId)).call(SucceedCallback(callback))
    }

    /**
     * Free space of the data partition in MiB (StorageSpace.availableSize).
     */
    override fun getCurrentSpaceSize(): Int = (StorageSpace.availableSize / MB).toInt()

    /**
     * Free space graded by the tiers MainManager.cleanWithRemaining cleans by: 0 below 500 MiB,
     * 1 below 1 GiB, 2 below 2 GiB, 3 at 2 GiB or more.
     */
    override fun getSpaceGrade(): Int {
        val available = StorageSpace.availableSize
        return when {
            available < 500 * MB -> 0
            available < 1024 * MB -> 1
            available < 2048 * MB -> 2
            else -> 3
        }
    }

    /**
     * The user's favorite games; an empty list when the request failed.
     */
    override fun getFavoriteGamesByUuid(callback: (gameList: List<UserCollectionData>) -> Unit) {
        HttpRequest.create(api.getFavoriteGamesByUuid())
            .call(object : OnRequestCallback<GenericDataBean<List<UserCollectionData>>>() {
                override fun onSuccess(body: GenericDataBean<List<UserCollectionData>>?) {
                    val data: List<UserCollectionData>? = body?.data
                    callback(data ?: emptyList())
                }

                override fun onFailed(e: HttpBaseException) {
                    callback(emptyList())
                }
            })
    }

    /**
     * Package names of all game rows, oldest updateTimestamp first.
     */
    override fun getAllUserDataPkgName(callback: (pkgNames: List<String>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val list: List<String> = MetaDBHelper.getTorteRioInfoDao().queryMyGamePkg() ?: emptyList()
            withContext(Dispatchers.Main) { callback(list) }
        }
    }

    /**
     * Runs MainManager's clean-up (at most once a day); the games of [ignorePkg] are kept.
     */
    override fun startAutoClear(ignorePkg: String?) {
        MainManager.init(ignorePkg)
    }

    /** True only for an answer with return_code 200. */
    private class SucceedCallback(
        private val callback: (Boolean) -> Unit
    ) : OnRequestCallback<BaseBean>() {
        override fun onSuccess(body: BaseBean?) {
            callback(body?.isSucceed == true)
        }

        override fun onFailed(e: HttpBaseException) {
            callback(false)
        }
    }

    private companion object {
        const val MB = 1024L * 1024
    }
}
