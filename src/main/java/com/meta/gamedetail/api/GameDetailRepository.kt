/*
 * Fetches game detail data as TorteRioInfo over HTTP by game id, package name or CDN URL, and also
 * loads share-user info, a fresh CDN URL and the recommendation list. Game-info requests go
 * through HttpRequest with a time-limited cache policy and a GameInfoCallback, which parses the
 * raw string body with GameDetailParser and hands either a TorteRioInfo or a failure to the
 * caller's listener. The super-recommend path runs loadSuperRecommendApp, then
 * loadGameInfoWithCallback, then loadGameInfo, which picks the id or the package-name request. All
 * calls share the lazily created api service and the cache policy instances held by this singleton
 * object.
 */
package com.meta.gamedetail.api

import app.cache.CachePolicies
import app.cache.CachePolicy
import app.core.gamedetail.module.GameDetailParser
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.common.utils.ChannelUtil
import com.meta.gamedetail.bean.GameDetailRecommendBean
import com.meta.gamedetail.bean.ShareUserInfo
import com.meta.gamedetail.constant.GameDetailApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.NewCdnUrlInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 游戏详情页数据仓库类
 * 负责处理游戏相关信息的获取、缓存和同步
 */
object GameDetailRepository {

    /**
     * The service is built on the first read of api, not when the object is initialised, and the
     * same instance is reused for every later request.
     */
    private val apiLazy = lazy {
        HttpInitialize.createService(GameDetailApi::class.java)
    }

    val api: GameDetailApi
        get() = apiLazy.value

    /**
     * 获取分享用户信息
     */
    fun fetchShareUserInfo(shareUserUuid: String, callback: OnRequestCallback<ShareUserInfo>) {
        // No cache strategy is set here, so this request is not cached and the callback receives
        // the ShareUserInfo directly.
        val request = HttpRequest.create(api.getUserInfoByCdn(shareUserUuid))
        request.call(callback)
    }

    fun isSuperRecommendEmpty():Boolean{
        val GameId = ChannelUtil.getSuperRecommendGameId("")
        val GamePkg = ChannelUtil.getSuperRecommendGamePkg("")
        // This is true only when both the stored id and the stored package are empty; either one
        // being set makes it false.
        return android.text.TextUtils.isEmpty(GameId)&&android.text.TextUtils.isEmpty(GamePkg)
    }

    /**
     * 加载超级推荐应用
     * @param gid 游戏ID
     * @param consumer 回调函数
     */
    fun loadSuperRecommendApp(gid: Long?, consumer: (TorteRioInfo?) -> Unit) {
        // A positive gid takes precedence over the stored channel values. It is saved as the
        // shared gid right after the request starts, whatever the result. If gid is absent or not
        // positive and needShowSuperRecommendApp is false, the consumer is not called.
        if (gid != null && gid > 0) {
            loadGameInfoWithCallback(gid, "", consumer)
            ChannelUtil.saveSharedGid(gid.toString())
        } else if (ChannelUtil.needShowSuperRecommendApp()) {
            val pkg = ChannelUtil.getSuperRecommendGamePkg("")
            // A missing or non-numeric stored id becomes 0 (for example "abc" gives 0L), so
            // loadGameInfo falls back to the package name.
            val gameId = runCatching { ChannelUtil.getSuperRecommendGameId("").toLong() }.getOrDefault(0L)
            loadGameInfoWithCallback(gameId, pkg, consumer)
        }
    }

    /**
     * 通过包名加载游戏信息
     * @param pkgName 包名
     * @param callback 回调
     */
    fun loadGameInfoByPkg(pkgName: String, callback: OnRequestCallback<TorteRioInfo>?) {
        HttpRequest.create(api.getGameDataFromPkgName(pkgName))
            .cacheStrategy(shortCacheStrategy)
            .call(GameInfoCallback("pkgName=$pkgName", callback))
    }

    fun loadGameInfoWithCallback(
        gameId: Long,
        packageName: String?,
        consumer: (TorteRioInfo?) -> Unit
    ) {
        // Adapts the lambda to OnRequestCallback. A failure is passed on as null, so the consumer
        // sees no data and a failed request the same way.
        loadGameInfo(gameId, packageName, object : OnRequestCallback<TorteRioInfo>() {
            override fun onSuccess(meta: TorteRioInfo?) {
                L.e("loadSupperRecommendApp packageName->${meta?.packageName}")
                consumer(meta)
            }

            override fun onFailed(httpException: HttpBaseException?) {
                L.e("loadSupperRecommendApp errMessage->${httpException?.errorMsg}")
                L.e("jdoe_super_err")
                consumer(null)
            }
        })
    }

    /**
     * 加载游戏信息
     * @param callback 回调
     */
    fun loadGameInfo(
        gameId: Long,
        packageName: String?,
        callback: OnRequestCallback<TorteRioInfo>?
    ) {
        // The id wins when both inputs are given: gameId 42 with package "x" queries by id. gameId
        // 0 with an empty or null package fails at once with a null exception and no request.
        if (gameId > 0) {
            loadGameInfoById(gameId, callback)
        } else if (!packageName.isNullOrEmpty()) {
            loadGameInfoByPkg(packageName, callback)
        } else {
            callback?.onFailed(null)
        }
    }

    /**
     * 通过游戏ID加载游戏信息
     * @param gameId 游戏ID
     * @param callback 回调
     */
    fun loadGameInfoById(gameId: Long, callback: OnRequestCallback<TorteRioInfo>?) {
        HttpRequest.create(api.getGameDataFromId(gameId))
            .cacheStrategy(shortCacheStrategy)
            .call(GameInfoCallback("gid=$gameId", callback))
    }

    /**
     * Short entries live 600 s (10 minutes); the long policy used for CDN URLs lives 3600 × 2 =
     * 7200 s (2 hours).
     */
    private val shortCacheStrategy = GameInfoCacheStrategy(600)
    private val longCacheStrategy = GameInfoCacheStrategy(3600 * 2)

    /**
     * 同步获取游戏信息
     * @param packageName 包名
     * @return 游戏信息
     */
    suspend fun fetchGameInfoByPkgSync(packageName: String?): TorteRioInfo? {
        // Any Throwable, whether from the network call or from parsing, is printed and turned into
        // a null result. A null body also reaches GameDetailParser.parse as null.
        return try {
            val bodyResult =
                HttpRequest.create(api.getGameDataFromPkgName(packageName))
                    .cacheStrategy(shortCacheStrategy)
                    .sync()?.body()
            GameDetailParser.parse(bodyResult)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 通过CDN URL加载游戏信息
     * @param cdnUrl CDN URL
     * @param callback 回调
     */
    fun loadGameInfoByCdnUrl(cdnUrl: String, callback: OnRequestCallback<TorteRioInfo>?) {
        HttpRequest.create(api.getGameDataFromCdnUrl(cdnUrl))
            .cacheStrategy(longCacheStrategy)
            .call(GameInfoCallback("cdnUrl=$cdnUrl", callback))
    }

    /**
     * CDN URL lookups are cached for 300 s by a timed policy, keyed by whatever the request layer
     * uses for this call.
     */
    private val newCdnUrlCache = CachePolicies.createTimedPolicy(300) as CachePolicy<NewCdnUrlInfo>

    fun loadNewCdnUrl(
        gameId: Long,
        cdnVersion: Long,
        callback: OnRequestCallback<NewCdnUrlInfo>?
    ) {
        HttpRequest.create(api.getNewCdnUrl(gameId, cdnVersion))
            .cacheStrategy(newCdnUrlCache)
            .call(callback)
    }

    fun updateDateBaseCdnUrl(info: TorteRioInfo, newCdnUrl: String?) {
        // Nothing happens when the new URL is empty or already equals the in-memory value. The
        // database write runs later on the IO dispatcher and does not report back, and the
        // passed-in info object itself is not changed.
        if (!newCdnUrl.isNullOrEmpty() && newCdnUrl != info.cdnUrl) {
            GlobalScope.launch(Dispatchers.IO) {
                val packageName: String = info.packageName
                val cachedTorteRioInfo: TorteRioInfoEntity? =
                    MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(packageName)
                // The write is skipped when no row exists for the package or the stored URL
                // already matches.
                if (cachedTorteRioInfo != null && cachedTorteRioInfo.cdnUrl != newCdnUrl) {
                    cachedTorteRioInfo.cdnUrl = newCdnUrl
                    MetaDBHelper.getTorteRioInfoDao().updateItem(cachedTorteRioInfo)
                }
            }
        }
    }

    /**
     * 游戏信息回调类
     * @param msg 消息
     * @param listener 回调监听器
     */
    class GameInfoCallback(private val msg: String, private val listener: OnRequestCallback<TorteRioInfo>?) : OnRequestCallback<String>() {
        override fun onFailed(e: HttpBaseException) {
            L.e("GameDetailRepository", "getInfo", "onFailed", msg, e)
            // Transport failures go to the listener unchanged, after being logged with the request
            // description.
            listener?.onFailed(e)
        }

        override fun onSuccess(bodyResult: String) {
            L.d("GameDetailRepository", "getInfo", "onSuccess", msg, bodyResult)
            val gameProfile = GameDetailParser.parse(bodyResult)
            // A body that arrives but cannot be parsed is turned into an HttpBaseException with
            // code 2, so the listener only ever gets a non-null TorteRioInfo or a failure.
            if (gameProfile != null) {
                listener?.onSuccess(gameProfile)
            } else {
                listener?.onFailed(
                    HttpBaseException(
                        2,
                        "网络链接故障，请检查下您的网络环境~"
                    )
                )
            }
        }

        /**
         * A cached body is parsed the same way as a fresh one and goes to the same
         * listener.onSuccess, so the listener cannot tell a cache hit from a network response.
         */
        override fun onCache(bodyResult: String) {
            super.onCache(bodyResult)
            L.d("GameDetailRepository", "getInfo", "onCache", msg, bodyResult)
            val gameProfile = GameDetailParser.parse(bodyResult)
            if (gameProfile != null) {
                listener?.onSuccess(gameProfile)
            } else {
                listener?.onFailed(
                    HttpBaseException(
                        2,
                        "网络链接故障，请检查下您的网络环境~"
                    )
                )
            }
        }
    }

    /**
     * 游戏信息缓存策略类
     * @param duration 缓存时间（秒）
     */
    class GameInfoCacheStrategy(private val duration: Int) : CachePolicies.CachePolicyBase<String>() {
        override fun getValidSeconds(): Int {
            return duration
        }

        /**
         * Only responses that GameDetailParser can turn into a TorteRioInfo are stored. An empty or
         * unparseable body is never cached, so a bad response cannot be served again from cache.
         */
        override fun shouldCache(response: String?): Boolean {
            // The body is parsed here to decide caching and parsed again in the callback, so a
            // parseable body costs two parses.
            return if (response.isNullOrEmpty()) {
                false
            } else GameDetailParser.parse(response) != null
        }

        override fun getMode(): Int {
            return 2
        }
    }

    fun loadRecommendList(
        reqId: String,
        categoryId: String,
        similarGameId: Long,
        similarGamePackage: String,
        similarNum: Int,
        libra: Long,
        libraValue: Long,
        index: Int,
        size: Int,
        relateRecommend: String,
        callback: OnRequestCallback<GameDetailRecommendBean>
    ) {
        // The arguments are passed to the API in the order given, and no cache strategy is
        // applied, unlike the game-info requests.
        val request = HttpRequest.create(
            api.getRecommendList(
                reqId, categoryId, similarGameId, similarGamePackage, similarNum, libra, libraValue, index, size, relateRecommend
            )
        )
        request.call(callback)
    }
}
