/*
 * Keeps the recommend screen's "my games" list. Local games are read from the Room DAO, either
 * once through a coroutine or continuously through a LiveData source, and stored in a list and two
 * gid-keyed maps. updateGames sorts them with APK games first and posts them to gameListLiveData,
 * then may start checkOfflineGames. That step fetches the server game list through IDeleteModule
 * and keeps only entries not already local. mergeGameLists then reposts local games followed by
 * those server-only games. Separate lazily created LiveData carry the new-game count and the
 * real-name result.
 */
package com.meta.home.recommend.mv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.CachePolicies
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.home.constant.HomeApi
import com.meta.home.recommend.bean.GameNumEntityBaseBean
import com.meta.home.recommend.bean.NewGameEntity
import com.meta.lock.constant.LockKV
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import com.meta.router.interfaces.business.workspace.IDeleteModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.core.data.room.convert.MetaAppInfoConverter

/**
 * Each LiveData is created on first access; api, realNameLiveData and newGameNumLiveData are
 * delegated properties declared at the end of the class that read these lazies.
 */
open class RecommendViewModule : ViewModel() {
    private val realNameLiveDataLazy = lazy { MutableLiveData<IRealNameModule.PlayGameBean>() }
    private val newGameLiveData = lazy { MutableLiveData<NewGameEntity>() }
    private val errorMsgLiveData = lazy { MutableLiveData<String>() }
    private val newGameNumLiveDataLazy = lazy { MutableLiveData<GameNumEntityBaseBean>() }
    private val apiLazy = lazy { HttpInitialize.createService(HomeApi::class.java) }
    /**
     * MediatorLiveData lets observeMyPlayedGames attach the DAO LiveData as a source, while
     * postValue calls elsewhere feed the same observers.
     */
    private val gameListLiveData = MediatorLiveData<ArrayList<TorteRioInfo>>()
    /**
     * Filled in step with localGameList in updateGames and cleared with it in clearLocalGames.
     */
    private val gameIdList = ArrayList<Long>()
    private var serviceGameList = ArrayList<TorteRioInfo>()
    private var localGameList = ArrayList<TorteRioInfo>()
    /**
     * Maps gid to the local entry; loadServiceGames uses it to tell local games from server-only
     * ones.
     */
    private var localGameMap = HashMap<Long, TorteRioInfo>()
    private var mergedGameList = ArrayList<TorteRioInfo>()
    /**
     * Maps gid to the entry shown after merging. For a gid present both locally and on the server,
     * the local object is the one stored.
     */
    private var gameMap = HashMap<Long, TorteRioInfo>()


    /**
     * 检查离线游戏并加载服务游戏
     */
    fun checkOfflineGames() {
        val isMyPlayedOffline =
            IRecommendModule::class.java.getImpl().isMyPlayedOffline()
        // The server list is fetched only when the recommend module's isMyPlayedOffline returns
        // true.
        if (isMyPlayedOffline) {
            loadServiceGames()
        }
    }

    /**
     * 获取新游戏数量的 LiveData。
     *
     * 该方法是 `newGameNumLiveDataLazy` 的访问器，它返回一个 `MutableLiveData<GameNumEntityBaseBean>` 类型。
     * `LiveData` 用于在数据变化时通知观察者，在这个场景中，就是新游戏数量发生变化时通知相关组件。
     *
     * @return 包含新游戏数量信息的 `MutableLiveData<GameNumEntityBaseBean>`。
     */
    fun getNewGameNum() = newGameNumLiveDataLazy.value

    /**
     * 获取游戏列表的LiveData。
     *
     * 该方法是一个 getter 方法，它返回了 gameListLiveData 这个 MediatorLiveData 对象。
     * MediatorLiveData 允许合并多个数据源的变化，并将其结果暴露给观察者。
     *
     * @return MediatorLiveData<ArrayList<TorteRioInfo>> 一个包含游戏应用信息列表的 LiveData。
     */
    fun getGameListLiveData(): MediatorLiveData<ArrayList<TorteRioInfo>> = gameListLiveData

    /**
     * 加载服务游戏列表
     * 该方法获取服务游戏列表，并与本地游戏列表进行匹配
     * 如果本地已有该游戏，则同步APK状态并标记为本地游戏，否则加入到serviceGameList中
     * 如果本地游戏列表和服务游戏列表都为空，则发布空列表
     * 否则调用mergeGameLists()合并本地游戏列表和服务游戏列表
     */
    fun loadServiceGames() {
        // serviceGameList is rebuilt on each callback, but gameMap is only added to here, so it
        // also keeps the entries updateGames put in it.
        ModulesMgr.get(IDeleteModule::class.java).getMyGame { myGameList ->
            serviceGameList.clear()
            myGameList?.forEach { myGame ->
                val torteRioInfo = myGame.torteRioInfo
                // For example, server gids [5, 7] with a local map holding only 5: gid 7 goes to
                // serviceGameList, while gid 5 copies its isAPK from the local entry, marks that
                // local entry localGame, and maps 5 to it.
                val localMyGame = getLocalGameMap()[torteRioInfo.gid]
                if (localMyGame == null) {
                    serviceGameList.add(torteRioInfo)
                    gameMap[torteRioInfo.gid] = torteRioInfo
                    return@forEach
                }
                torteRioInfo.isAPK = localMyGame.isAPK
                localMyGame.localGame = true
                gameMap[torteRioInfo.gid] = localMyGame
            }
            // With nothing local and nothing server-only, an empty list is posted and merging is
            // skipped.
            if (getLocalGameList().isEmpty() && serviceGameList.isEmpty()) {
                gameListLiveData.postValue(arrayListOf())
                return@getMyGame
            }
            mergeGameLists()
        }
    }

    /**
     * 发起请求获取新游戏数量信息。
     *
     * 该方法使用 HttpRequest 发起一个请求来获取新游戏的数量信息。
     * 请求的结果会通过 OnRequestCallback 的回调方法 onSuccess 或 onFailed 返回。
     * 当请求成功时，将获取到的 GameNumEntityBaseBean 数据发布到 newGameNumLiveData 中。
     * 当请求失败时，将错误信息记录在日志中。
     */
    fun requestNewGameNum() {
        // 使用 HttpRequest 创建一个新的请求，通过 api 发起 postNewGameNum 请求
        HttpRequest.create(api.postNewGameNum())
            // 设置请求的缓存策略
            .cacheStrategy(CachePolicies.getPersistentPolicy())
            // 调用 call 方法发起请求，传入一个 OnRequestCallback 来处理响应
            .call(object : OnRequestCallback<GameNumEntityBaseBean>() {
                // 当请求失败时，记录错误信息
                override fun onFailed(error: HttpBaseException) {
                    // 记录错误日志，输出异常的详细信息
                    L.e("zhangsan", error.toString())
                }

                // 当请求成功时，发布获取到的数据
                override fun onSuccess(bean: GameNumEntityBaseBean) {
                    // 当请求成功时，发布获取到的数据
                    newGameNumLiveData.postValue(bean)
                }
            })
    }

    /**
     * 从数据库加载我的游戏列表。
     *
     * 使用GlobalScope在后台线程中运行协程，以避免阻塞主线程。
     * 查询数据库获取我的游戏列表，并强制更新游戏列表。
     */
    fun loadMyGamesFromDb() {
        GlobalScope.launch(Dispatchers.IO) {
            // The query runs on the IO dispatcher; a null result stays null after the map and is
            // handled as empty by updateGames.
            val queryMyGame = MetaDBHelper.torteRioInfoDao.queryMyGame()
            val games = queryMyGame?.map(MetaAppInfoConverter::convert)
            // updateGames runs on Main with isResume true, so the list is rebuilt even if its
            // packages match what is currently shown.
            withContext(Dispatchers.Main) {
                updateGames(true, games)
            }
        }
    }

    /**
     * 获取实名信息数据。
     *
     * 该方法通过访问实名信息的LiveData来获取最新的实名认证状态。
     *
     * @return 返回实名信息的LiveData，包装在MutableLiveData中。
     */
    fun getRealNameData() = realNameLiveData

    /**
     * 获取本地游戏列表。
     * @return 返回本地游戏的MetaAppInfo列表。
     */
    fun getLocalGameList(): ArrayList<TorteRioInfo> {
        return localGameList
    }

    /**
     * 观察我的已玩游戏列表变化
     * 使用MetaDBHelper的metaAppInfoDao提供的LiveData来监听我的已玩游戏数据的变化
     * 当数据变化时，将新的游戏列表转换为MetaAppInfo类型，并更新游戏列表
     */
    fun observeMyPlayedGames() {
        val queryMyGame: LiveData<List<TorteRioInfoEntity>> =
            MetaDBHelper.torteRioInfoDao.provideAllMyPlayed()
        // Each DB emission goes through updateGames with isResume false, so emissions whose
        // packages are unchanged post nothing.
        gameListLiveData.addSource(queryMyGame) {
            updateGames(false, it?.map(MetaAppInfoConverter::convert))
        }
    }

    /**
     * 清除本地游戏数据。
     */
    private fun clearLocalGames() {
        // A new list is assigned rather than cleared, so the list instance already posted to
        // observers keeps its contents.
        localGameList = ArrayList()
        gameIdList.clear()
        localGameMap.clear()
        gameMap.clear()
    }

    /**
     * 返回本地游戏应用信息的映射。
     * @return 返回一个HashMap，其中键是游戏的ID，值是对应的MetaAppInfo对象。
     */
    fun getLocalGameMap(): HashMap<Long, TorteRioInfo> {
        return localGameMap
    }

    /**
     * 更新游戏列表数据。
     *
     * @param isResume 是否强制更新
     * @param serviceData 数据库中的游戏列表数据
     */
    private fun updateGames(isResume: Boolean, serviceData: List<TorteRioInfo>?) {
        // 如果数据为空或为null，则清空列表并返回
        if (serviceData.isNullOrEmpty()) {
            // Null or empty data posts an empty list and resets all local state, but the offline
            // check still runs, so server games can still appear.
            gameListLiveData.postValue(arrayListOf())
            clearLocalGames()
            checkOfflineGames()
            return
        }
        // 获取当前的游戏列表
        val oldData = gameListLiveData.value
        // 如果是强制更新、旧数据为空或旧数据与新数据不同，则更新列表
        if (isResume || oldData.isNullOrEmpty() || isGameListChanged(oldData, serviceData)) {
            clearLocalGames()
            serviceData.forEach {
                localGameList.add(it)
                gameIdList.add(it.gid)
                localGameMap[it.gid] = it
                gameMap[it.gid] = it
            }
            // 如果列表中有多个游戏，则按是否为APK降序排序
            if (localGameList.size > 1) {
                // Booleans sort false before true, so descending order puts isAPK true first. The
                // sort is stable, so the DB order is kept within each group.
                localGameList.sortWith(compareByDescending { it.isAPK })
            }
            // 更新游戏列表
            gameListLiveData.postValue(localGameList)
            // 检查离线游戏
            checkOfflineGames()
        }
    }

    /**
     * 检查列表是否发生变化。
     * 用于比较原列表和新列表中游戏应用信息的包名。
     * 如果两个列表的包名完全一致，则返回false，表示游戏列表没有变化；
     * 否则返回true，表示游戏列表有变化。
     *
     * @param l1 原游戏应用信息列表
     * @param l2 新游戏应用信息列表
     * @return Boolean 如果游戏列表有变化返回true，否则返回false
     */
    fun isGameListChanged(
        l1: List<TorteRioInfo>,
        l2: List<TorteRioInfo>
    ): Boolean {
        // 首先检查两个列表的大小是否相同
        if (l1.size != l2.size) return true
        // Entries are compared by position, so the same games in a different order count as a
        // change.
        for (index in l2.indices) {
            if (l1[index].packageName != l2[index].packageName) {
                return true
            }
            // The isAPK comparison applies only when LockKV.isLock is false and
            // LockKV.getTabList() contains 10; otherwise only package names are compared.
            if(!LockKV.isLock && LockKV.getTabList().contains(10)){
                // 包名相同但APK状态不同，也视为列表有变化
                if (l1[index].packageName == l2[index].packageName && l1[index].isAPK != l2[index].isAPK) {
                    return true
                }
            }

        }
        // 所有包名都相同，认为游戏列表没有变化
        return false
    }

    /**
     * 合并本地游戏列表和服务器的游戏列表。
     */
    private fun mergeGameLists() {
        // The same mergedGameList instance is reused and posted on every merge.
        mergedGameList.clear()

        // Local games come first, in their sorted order, and server-only games follow in server
        // order. An entry whose gid has no gameMap value is skipped.
        localGameList.forEach { localGame ->
            gameMap[localGame.gid]?.let { mergedGame ->
                mergedGameList.add(mergedGame)
            }
        }

        serviceGameList.forEach { serviceGame ->
            gameMap[serviceGame.gid]?.let { mergedGame ->
                mergedGameList.add(mergedGame)
            }
        }
        gameListLiveData.postValue(mergedGameList)
    }

    /**
     * 检查实名认证状态的挂起函数。
     *
     * 如果当前为单机模式，则函数立即返回，不进行后续操作。
     * 否则它将从实名认证模块获取剩余玩游戏的信息，并通过回调函数更新实名认证的LiveData。
     *
     * 注意：该函数为挂起函数，需要在协程中调用。
     */
    suspend fun checkRealName() {
        // The real-name implementation is resolved on every call.
        val realNameService = IRealNameModule::class.java.getImpl()
        val isSingle: Boolean = realNameService.isSingleMode()
        L.d("RealNameDelegate", "checkRealName.isSingleTime=$isSingle")
        // In single mode the function returns without posting anything, so observers keep their
        // previous value.
        if (isSingle) {
            return
        }

        // Each result from getRemainderPlayGame is posted to realNameLiveData, which is created on
        // first use.
        realNameService.getRemainderPlayGame(null, null) {
            realNameLiveData.postValue(it)
        }

    }

    /**
     * The HomeApi service is created by HttpInitialize the first time requestNewGameNum reads api.
     */
    private val api: HomeApi by apiLazy

    private val realNameLiveData: MutableLiveData<IRealNameModule.PlayGameBean> by realNameLiveDataLazy

    private val newGameNumLiveData: MutableLiveData<GameNumEntityBaseBean> by newGameNumLiveDataLazy


}
