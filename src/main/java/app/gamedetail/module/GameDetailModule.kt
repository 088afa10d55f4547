/*
 * Exposes the game-detail feature to other modules as a routed service. It fetches game info and
 * CDN URLs from GameDetailRepository, turning each callback request into a nullable result, and it
 * opens detail, image and list screens through ARouter. Detail navigation goes through the full
 * gotoDetail overload. That overload chooses between the compat and native detail pages from three
 * inputs: whether the game has an id or CDN URL, the study-mode flag and the detail version
 * toggle. On that path the game id is written into the ResIdBean before a detail analytics event
 * built from it is sent and the page opens.
 */
package app.gamedetail.module

import android.content.Context
import app.gamedetail.analytics.toggle.AnalyticsEvents
import app.gamedetail.GameDetailToggles
import app.report.params.ReportParams
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.common.record.ResIdBean
import com.meta.gamedetail.R
import com.meta.gamedetail.api.GameDetailRepository
import com.meta.gamedetail.helper.ShareHelper
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.NewCdnUrlInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.home.IStudyModule
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Registered with ARouter under this path. The class holds no state, so every call goes straight
 * to the repository, the toggles or the router.
 */
@Route(path = "/gamedetail/module", name = "详情页模块")
class GameDetailModule : IGameDetailModule {
    /**
     * Unlike the callback methods below, this suspends and returns the repository result directly.
     */
    override suspend fun getInfoByPkg(pkgName: String?): TorteRioInfo? {
        return GameDetailRepository.fetchGameInfoByPkgSync(pkgName)
    }

    override fun getInfoFromNet(cdnUrl: String, callback: (TorteRioInfo?) -> Unit) {
        // Any failure is reported as null, so callers cannot tell a failed request from a
        // successful response that carried no info.
        GameDetailRepository.loadGameInfoByCdnUrl(cdnUrl, object : OnRequestCallback<TorteRioInfo>() {
            override fun onFailed(ex: HttpBaseException?) {
                callback(null)
            }

            override fun onSuccess(info: TorteRioInfo?) {
                callback(info)
            }

        })
    }

    override fun getMetaInfoByCdn(cdnUrl: String, callback: (TorteRioInfo?) -> Unit) {
        // Makes the same CDN-URL request as getInfoFromNet, with the same null-on-failure
        // handling.
        GameDetailRepository.loadGameInfoByCdnUrl(cdnUrl, object : OnRequestCallback<TorteRioInfo>() {
            override fun onFailed(ex: HttpBaseException?) {
                callback(null)
            }

            override fun onSuccess(info: TorteRioInfo?) {
                callback(info)
            }

        })

    }

    override fun getMetaInfoById(id: Long, callback: (TorteRioInfo?) -> Unit) {
        // Looks the game up by numeric id, and errors collapse to null the same way.
        GameDetailRepository.loadGameInfoById(id, object : OnRequestCallback<TorteRioInfo>() {
            override fun onFailed(ex: HttpBaseException?) {
                callback(null)
            }

            override fun onSuccess(info: TorteRioInfo?) {
                callback(info)
            }

        })
    }

    override fun getMetaInfoByPkgName(pkgName: String, callback: (TorteRioInfo?) -> Unit) {
        // This is the callback-style package lookup, as opposed to the suspending getInfoByPkg.
        GameDetailRepository.loadGameInfoByPkg(pkgName, object : OnRequestCallback<TorteRioInfo>() {
            override fun onFailed(ex: HttpBaseException?) {
                callback(null)
            }

            override fun onSuccess(info: TorteRioInfo?) {
                callback(info)
            }

        })
    }

    override fun getNewCdnUrl(
        id: Long,
        checkVersion: Long,
        callback: (NewCdnUrlInfo?) -> Unit
    ) {
        // checkVersion is passed through unchanged. On failure the callback gets null instead of
        // the exception.
        GameDetailRepository.loadNewCdnUrl(id, checkVersion, object : OnRequestCallback<NewCdnUrlInfo>() {
            override fun onFailed(ex: HttpBaseException?) {
                callback(null)
            }

            override fun onSuccess(info: NewCdnUrlInfo?) {
                callback(info)
            }

        })
    }

    override fun gotoDetail(
        context: Context?,
        info: TorteRioInfo?,
        resIdBean: ResIdBean?,
        jumpTab: Int?
    ) {
        // Forwards to the full overload with isFromMyGame set to false.
        gotoDetail(context, info, resIdBean, false, jumpTab)
    }

    override fun gotoImageDetail(context: Context?, images: java.util.ArrayList<String>, curPosition: Int) {
        // The image page gets the list and the index to show first, under the keys "images" and
        // "curPosition".
        ARouter.getInstance().build("/detail/image")
            .withStringArrayList("images", images)
            .withInt("curPosition", curPosition)
            .navigation(context)
    }

    override fun gotoIntermodalList(
        context: Context?,
        type: Int,
        pkgName: String?,
        gid: String?,
        isVirtual: Boolean?
    ) {
        // A null isVirtual is sent as false, while null pkgName and gid are put into the extras as
        // they are.
        ARouter.getInstance().build("/gamedetail/intermodalActivity")
            .withInt("type", type)
            .withString("pkgName", pkgName)
            .withString("gid", gid)
            .withBoolean("isVirtual", isVirtual ?: false)
            .navigation(context)
    }

    override fun gotoNativeDetail(
        context: Context?,
        info: TorteRioInfo?,
        resIdBean: ResIdBean?
    ) {
        // Without a context there is nothing to navigate from, and without info there is no gid or
        // payload, so the call does nothing.
        if (context == null || info == null) {
            return
        }
        // Set before the event is built so the reported params carry this game's id. A null
        // resIdBean skips this step.
        resIdBean?.setGameId(info.gid.toString())
        Analytics.kind(AnalyticsEvents.getDetailEvent())
            .put(ReportParams.buildParams(resIdBean))
            .send()
        // The game info and source bean travel as extras under key_app_info and EXTRA_RES_ID, with
        // a left-slide-in / right-slide-out transition.
        ARouter.getInstance().build("/detail/native")
            .withParcelable("key_app_info", info)
            .withSerializable("EXTRA_RES_ID", resIdBean)
            .withTransition(R.anim.game_detail_left_slide_in, R.anim.game_detail_right_slide_out)
            .navigation(context)
    }

    /**
     * Only calls the interface's own implementation, and onCreate and onDestroy below do the same.
     */
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun isEmptySuperGame(): Boolean {
        return GameDetailRepository.isSuperRecommendEmpty()
    }

    override fun isEnableRating(): Boolean {
        return ShareHelper.isEnableRating
    }

    override fun isGameDetailCommunityTabEnabled(): Boolean {
        return GameDetailToggles.isCommunityTabEnabled()
    }

    override fun isGameDetailGiftEnabled(): Boolean {
        return GameDetailToggles.isGiftEnabled()
    }

    override fun loadSupperRecommendApp(gameId: Long?, callback: (TorteRioInfo?) -> Unit) {
        // The callback goes to the repository unwrapped, so its null handling is the repository's.
        GameDetailRepository.loadSuperRecommendApp(gameId, callback)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Unlike gotoNativeDetail, this has no null check and does not set the game id. gotoDetail
     * does both before calling it, and its location id arrives here as sharePos.
     */
    fun openCompatDetail(
        context: Context?,
        info: TorteRioInfo?,
        bean: ResIdBean?,
        isFromMyGame: Boolean,
        tabIndex: Int?,
        sharePos: Int
    ) {
        Analytics.kind(AnalyticsEvents.getDetailEvent())
            .put(ReportParams.buildParams(bean))
            .send()
        // A null tabIndex opens tab 1.
        ARouter.getInstance().build("/detail/compat")
            .withParcelable("key_app_info", info)
            .withSerializable("EXTRA_RES_ID", bean)
            .withInt("jumpTab", tabIndex ?: 1)
            .withBoolean("isFromMyGame", isFromMyGame)
            .withInt("sharePos", sharePos)
            .withTransition(R.anim.game_detail_left_slide_in, R.anim.game_detail_right_slide_out)
            .navigation(context)
    }

    override fun gotoDetail(
        context: Context?,
        info: TorteRioInfo?,
        resIdBean: ResIdBean?,
        isFromMyGame: Boolean,
        jumpTab: Int?,
        loactionId: Int
    ) {
        if (context == null || info == null) {
            return
        }
        // Read on every call, so a changed toggle takes effect on the next navigation.
        val detailVersion = GameDetailToggles.getVersion()
        L.d(
            "xiaoming_gamedetail",
            "gotoDetail",
            "gameDetailType=${detailVersion}",
            "gid=${info.gid}",
            "cdnUrl=${info.cdnUrl}"
        )
        // Done before either opener runs, so the analytics event sent by openCompatDetail or
        // gotoNativeDetail includes the game id.
        resIdBean?.setGameId(info.gid.toString())
        // The game counts as resolvable if it has either a positive gid or a CDN URL. For example,
        // gid 0 with a null or empty cdnUrl gives false and falls to the native page.
        val cdnFlag = info.gid > 0 || !info.cdnUrl.isNullOrEmpty()
        if (cdnFlag) {
            // Study mode forces the compat page, whatever the version toggle says.
            if(ModulesMgr.get(IStudyModule::class.java).isStudyModel){
                openCompatDetail(context, info, resIdBean, isFromMyGame, jumpTab, loactionId)
            }else {
                // For example, version 2 opens the compat page, while 0 or 4 falls through to the
                // native page.
                when (detailVersion) {
                    1, 2, 3 -> {
                        openCompatDetail(context, info, resIdBean, isFromMyGame, jumpTab, loactionId)
                    }

                    else -> {
                        gotoNativeDetail(context, info, resIdBean)
                    }
                }
            }
        } else {
            // 保底
            gotoNativeDetail(context, info, resIdBean)
        }
    }
}
