/*
 * Acts as the ARouter degrade service: when a route lookup fails, onLost hands the postcard to
 * parseUriAndJump, which picks a destination by the postcard's path. Most paths map straight onto
 * a home-module screen. The customer service, game detail and open-game paths first read extras or
 * URI query parameters, and any path that is unknown or lacks usable data ends on the home screen.
 * A missing context is replaced by LibApp.context throughout. The open-game path continues in
 * handleBrimeRenSchemer, which looks up the game and either launches it or opens its detail page,
 * and no state is kept between calls.
 */
package com.meta.box

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.DegradeService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ActivityManager
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.func.kf.IKFModule
import com.meta.share.bean.InfoBean
import com.meta.share.ingame.inside.BrimeRenHelper
import com.meta.share.utils.ShareParamsRequest
import stat.event.kind.share.AnalyticsKinds

@Route(name = "主页向外跳转页", path = "/main/degrade")
class MainDegradeServiceImpl : DegradeService {

    /**
     * Nothing is prepared here; each lost route is handled on its own in onLost.
     */
    override fun init(context: Context?) {

    }

    /**
     * ARouter calls this when no route matches the postcard, so every unresolved navigation ends
     * up in parseUriAndJump.
     */
    override fun onLost(context: Context?, postcard: Postcard?) {
        parseUriAndJump(context, postcard)
    }

    fun parseUriAndJump(context: Context?, postcard: Postcard?) {
        // A null postcard gives a null path and falls into the else branch, which opens home;
        // inside the matched branches postcard is treated as non-null, because a null postcard
        // could not have produced a matching path.
        when (postcard?.path) {
            "/main/home/recommend",
            "/home/recommend" -> {
                // Each of these paths maps one-to-one onto an IHomeModule screen, and alternate
                // spellings of the same route, such as /home/recommend and /main/home/recommend,
                // share a branch.
                ModulesMgr.get(IHomeModule::class.java).goHomeRecommend(context ?: LibApp.context)
            }
            "/main/recommend" -> {
                ModulesMgr.get(IHomeModule::class.java).goHomeRecommend(context ?: LibApp.context)
            }
            "/main/rank" -> {
                ModulesMgr.get(IHomeModule::class.java).goRank(context ?: LibApp.context)
            }
            "/main/library" -> {
                ModulesMgr.get(IHomeModule::class.java).goGameLib(context ?: LibApp.context)
            }
            "/main/find" -> {
                ModulesMgr.get(IHomeModule::class.java).goFind(context ?: LibApp.context)
            }
            "/main/community" -> {
                ModulesMgr.get(IHomeModule::class.java).goCommunity(context ?: LibApp.context)
            }
            "/main/novel" -> {
                ModulesMgr.get(IHomeModule::class.java).goNovel(context ?: LibApp.context)
            }
            "/main/poker" -> {
                ModulesMgr.get(IHomeModule::class.java).goPoker(context ?: LibApp.context)
            }
            "/main/video" -> {
                ModulesMgr.get(IHomeModule::class.java).goVideo(context ?: LibApp.context)
            }
            "/main/newCommunity" -> {
                ModulesMgr.get(IHomeModule::class.java).goNewCommunity(context ?: LibApp.context)
            }
            "/start/kefu/module" -> {
                // Customer service is started with an Activity: the given context if it is one,
                // otherwise the top activity from ActivityManager; with neither, the user is sent
                // home instead.
                val activity = if (context is Activity) {
                    context
                } else {
                    ActivityManager.getTopActivity()
                }
                if (activity != null) {
                    getImpl(IKFModule::class.java).startCustomerService(activity)
                } else {
                    ModulesMgr.get(IHomeModule::class.java).goHome(context ?: LibApp.context)
                }
            }
            "/home/category",
            "/main/home/category" -> {
                ModulesMgr.get(IHomeModule::class.java).goHomeCategory(context ?: LibApp.context)
            }
            "/home/rank",
            "/main/home/rank" -> {
                ModulesMgr.get(IHomeModule::class.java).goHomeRank(context ?: LibApp.context)
            }
            "/detail/game" -> {
                L.d("anxin_gamedetail", "onLost", "/detail/game")
                // A full TorteRioInfo in the extras wins over any game id, and the return skips the
                // id lookup below.
                val torteRio = postcard.extras?.getParcelable<TorteRioInfo>("key_app_info")
                // The ResIdBean is read before the branch so both the full-info and id-only paths
                // pass it on; a missing extra gives null.
                val resIdBean = postcard.extras?.getSerializable("EXTRA_RES_ID") as ResIdBean?
                if (torteRio != null) {
                    L.d("anxin_gamedetail", "onLost", "info")
                    val detailModule = ModulesMgr.get(IGameDetailModule::class.java)
                    detailModule.gotoDetail(context ?: LibApp.context, torteRio, resIdBean)
                    return
                }
                val uri = postcard.uri
                // The id comes from the URI query when it is a non-empty run of digits, otherwise
                // from the extras, and is 0 when there are no extras. Example: key_game_id=123 in
                // the URI gives 123, while key_game_id=12a falls back to the extras value, which
                // Bundle.getLong returns as 0 when the key is absent.
                val gameId = if (uri == null) (postcard.extras?.getLong("key_game_id") ?: 0L) else {
                    val uriGameId = uri.getQueryParameter("key_game_id")
                    if (!uriGameId.isNullOrEmpty() && TextUtils.isDigitsOnly(uriGameId)) {
                        uriGameId.toLong()
                    } else {
                        postcard.extras?.getLong("key_game_id") ?: 0L
                    }
                }
                // A zero id cannot name a game, so it leads home; a positive id is wrapped in a
                // TorteRioInfo that carries only gid.
                if (gameId > 0) {
                    L.d("anxin_gamedetail", "onLost", gameId, (resIdBean?.categoryID))
                    val detailModule = ModulesMgr.get(IGameDetailModule::class.java)
                    val torteRioInfo = TorteRioInfo().apply {
                        this.gid = gameId
                    }
                    detailModule.gotoDetail(context ?: LibApp.context, torteRioInfo, resIdBean)
                } else {
                    ModulesMgr.get(IHomeModule::class.java).goHome(context ?: LibApp.context)
                }
            }
            "/opengame/game" -> {
                // Unlike the detail path, this branch takes its game data only from the URI; only
                // the ResIdBean comes from the extras.
                val resIdBean = postcard?.extras?.getSerializable("EXTRA_RES_ID") as ResIdBean?
                val uri = postcard.uri
                L.e(
                    "erbao-BrimeRen",
                    "MainDegradeServiceImpl parseUriAndJump Path:/opengame/game uri:$uri"
                )
                // The info query parameter holds InfoBean JSON; with no URI or no parameter,
                // infoStr is null, which Gson turns into a null result rather than an exception.
                val infoStr = uri?.getQueryParameter("info")
                L.e(
                    "erbao-BrimeRen",
                    "MainDegradeServiceImpl parseUriAndJump Path:/opengame/game infoStr:${infoStr}"
                )
                // Only malformed JSON is caught; it is treated like missing info and leads to the
                // home screen.
                val info = try {
                    Gson().fromJson(infoStr, InfoBean::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                if (info != null) {
                    // Launching prefers an Activity context and falls back to the application
                    // context when no activity is on top.
                    val activity = if (context is Activity) {
                        context
                    } else {
                        ActivityManager.getTopActivity()
                    }
                    handleBrimeRenSchemer(activity ?: LibApp.context, info, resIdBean)
                } else {
                    ModulesMgr.get(IHomeModule::class.java).goHome(context ?: LibApp.context)
                }
            }
            else -> {
                ModulesMgr.get(IHomeModule::class.java).goHome(context ?: LibApp.context)
            }
        }
    }

    /**
     * Resolves the game by info.gameId, using 0 when it is absent, through a callback; if no game
     * info comes back, nothing further happens and no fallback screen is opened.
     */
    fun handleBrimeRenSchemer(context: Context, info: InfoBean, resId: ResIdBean?) {
        L.d(
            "erbao-BrimeRen",
            "MainDegradeServiceImpl handleBrimeRenSchemer"
        )
        ModulesMgr.get(IGameDetailModule::class.java).getMetaInfoById(info.gameId ?: 0L) {
            it?.let {
                //拉起游戏 启动前缓存gameData
                BrimeRenHelper.saveGameData(it.packageName, info.gamedata)
                // Installation is checked with the same isVirtual flag later passed to launchApp,
                // so an installed game is launched and any other goes to its detail page, where
                // locationId defaults to 0 rather than the 401 used for share analytics.
                if (ModulesMgr.get(IPlayModule::class.java).isInstall(it.packageName, it.isVirtual)) {
                    //拉起游戏
                    ModulesMgr.get(IPlayModule::class.java).launchApp(
                        context,
                        it.packageName,
                        resId,
                        it.isVirtual
                    ) { result ->
                        if (result) {
                            L.d(
                                "erbao-BrimeRen",
                                "MainDegradeServiceImpl handleBrimeRenSchemer 游戏拉起成功"
                            )
                            //游戏拉起成功需要发送分享曝光
                            //解析分享内容
                            val locationId = info.locationId ?: 401
                            // Share exposure is reported only after a successful launch;
                            // locationId defaults to 401 both for the relationship lookup and for
                            // the event field, pos is fixed at 3001, and both extras carry the
                            // game's gid.
                            val relationship = ShareParamsRequest.getShareRelation(locationId)
                            //分享曝光
                            Analytics.kind(AnalyticsKinds.SHARE.kindName())
                                .put("locationId", info.locationId ?: 401)
                                .put("relationship", relationship)
                                .put("relationshipExtra", it.gid)
                                .put("pos", 3001)
                                .put("posExtra", it.gid)
                                .send()
                        } else {
                            // A failed launch is only logged; no screen is opened in its place.
                            L.d(
                                "erbao-BrimeRen",
                                "MainDegradeServiceImpl handleBrimeRenSchemer 游戏拉起失败"
                            )
                        }
                    }
                } else {
                    //游戏未安装，进入详情页
                    ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(
                        context,
                        it,
                        resId,
                        isFromMyGame = false,
                        loactionId = info.locationId ?: 0
                    )
                }
            }
        }
    }
}
