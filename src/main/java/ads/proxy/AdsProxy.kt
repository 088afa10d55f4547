/*
 * Loads, preloads and shows rewarded video ads, per-game ads and splash ads through JerryAdProxy,
 * and reports each stage as an analytics event through AdEvents. init registers a receiver and
 * initialises the proxy. prepare then requests ads for two positions and starts pre-download. Each
 * show method logs the call and sends a show-call event. It then gives the proxy a wrapping
 * listener that forwards every callback to the caller, reports an event and, on close or error,
 * queues a new load or preload for the same position or package. The video and game paths send
 * both the proxy call and the caller's callbacks through a main-thread Handler; the splash path
 * does neither.
 */
package ads.proxy

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import ad.event.AdEvents
import ad.event.AdLogHolder
import ad.predownload.BobtailSdkBridge
import jerry.proxy.JerryAdProxy
import app.ads.api.ApiHolder
import com.meta.box.component.ad.internal.bean.RespUserActive
import com.meta.box.component.ad.predownload.PreDownloadUtil
import com.meta.box.component.ad.util.SwitchProcessReceiver
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import core.client.MetaCore
import java.util.concurrent.Executors

/**
 * 广告代理
 */
object AdsProxy {

    /**
     * Handler on the main Looper. The video and game show paths post the proxy call and every
     * caller callback through it, so a caller's VideoAdListener runs on the main thread after the
     * proxy callback that caused it has returned.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    init {
        // 创建的单线程调度线程池未被保存和使用
        Executors.newSingleThreadScheduledExecutor()
    }

    /**
     * 广告初始化
     *
     * @param application Application对象，用上下文
     */
    fun init(application: Application) {
        AdLogHolder.log(TAG, "init")
        // Each call builds a new SwitchProcessReceiver and registers it on the Application context
        // with the filter from createFilter.
        application.registerReceiver(
            SwitchProcessReceiver(),
            SwitchProcessReceiver.createFilter()
        )
        JerryAdProxy.instance.init(application)
    }


    /**
     * 广告SDK预加载
     */
    fun prepare() {
        AdLogHolder.log(TAG, "prepare")
        // Requests position 0 through loadDefault and then position 2101, so two newAdLoadCall
        // events and two requestAd calls happen before pre-download starts.
        loadDefault()
        loadVideoAd(2101)
        //预下载
        PreDownloadUtil.prepare()
    }

    /**
     * 加载广告
     */
    fun loadDefault() {
        // Position 0 is the position requested both here and from prepare.
        loadVideoAd(0)
    }

    /**
     * 预加载某个appPackage 游戏广告
     * @param appPackage 包名
     */
    fun prepareGameVideoAd(appPackage: String) {
        AdLogHolder.log(TAG, "prepareGameVideoAd", appPackage)
        // Only hands the package to the proxy. The game show path calls this again after each
        // close or error, so a replacement ad for that package is set up.
        JerryAdProxy.instance.configurePackage(appPackage)
    }

    /**
     * 加载广告
     *
     * posId 融合SDK的广告拉取的posId
     *
     */
    private fun loadVideoAd(pos: Int) {
        // Millisecond timestamp used only to tie log lines together. Two loads in the same
        // millisecond share the same value, and it is not sent with events.
        val invokeId = System.currentTimeMillis().toString()
        AdLogHolder.log(TAG, "loadVideoAd", invokeId)
        //事件上报：开始请求广告
        AdEvents.sendWithPos(AdEvents.newAdLoadCall, pos)
        // Installed package names from MetaCore are copied into a new HashSet, and a null list
        // becomes an empty set. Any Throwable here is printed and swallowed, so the ad request
        // below still goes out.
        try {
            BobtailSdkBridge.transferInstalledApps(HashSet(MetaCore.get().installedAppPackageNames.orEmpty()))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Runs for every call, including the reloads triggered from onShowClose and onShowError in
        // showVideoAdTimed.
        JerryAdProxy.instance.requestAd(pos)
    }

    fun isReady(): Boolean {
        // Readiness comes only from the proxy's isEnabled result; no position is passed.
        return JerryAdProxy.instance.isEnabled()
    }

    /**
     * 显示视频广告，无参
     * @param pos 融合SDK的广告拉取的posId
     * @param activity 展示广告的Activity
     * @param adListener 展示行为监听
     */
    fun showVideoAd(pos: Int, activity: Activity, adListener: VideoAdListener?) {
        // Passes a null keyWord. The chain ends in showVideoAdTimed with ext null and the 1000 ms
        // default delay.
        showVideoAdWithTag(pos, null, activity, adListener)
    }

    /**
     * 显示视频广告
     * @param pos 融合SDK的广告拉取的posId
     * @param keyWord 关键字，只记录到日志
     * @param activity 展示广告的Activity
     * @param adListener 展示行为监听
     */
    fun showVideoAdWithTag(
        pos: Int,
        keyWord: String?,
        activity: Activity,
        adListener: VideoAdListener?
    ) {
        // Adds a null ext, which is then sent with every event of this show.
        showVideoAdWithParams(pos, keyWord, null, activity, adListener)
    }

    /**
     * 显示视频广告
     * @param pos 融合SDK的广告拉取的posId
     * @param keyWord 关键字，只记录到日志
     * @param ext 每次播放广告需要的额外参数
     * @param activity 展示广告的Activity
     * @param adListener 展示行为监听
     */
    fun showVideoAdWithParams(
        pos: Int,
        keyWord: String?,
        ext: String?,
        activity: Activity,
        adListener: VideoAdListener?
    ) {
        // Fixes the delay at DELAY_SHOW_TIME_MILLS, which is passed unchanged to the proxy's
        // loadVideoAd.
        showVideoAdTimed(pos, keyWord, ext, activity, adListener, DELAY_SHOW_TIME_MILLS)
    }

    /**
     * Sends newAdShowCall right away on the calling thread, then posts the proxy's loadVideoAd
     * call to the main thread with the given delay and a wrapping listener. For example, if a show
     * at pos 2101 is closed by the user, it sends newAdShowCall, newAdShowSuccess and
     * newAdShowClose for 2101, each with ext. A fresh loadVideoAd(2101) then sends newAdLoadCall
     * and requests again. keyWord only reaches the log.
     */
    fun showVideoAdTimed(
        pos: Int,
        keyWord: String?,
        ext: String?,
        activity: Activity,
        adListener: VideoAdListener?,
        delay: Long
    ) {
        val invokeId = System.currentTimeMillis().toString()
        AdLogHolder.log(
            TAG,
            "showVideoAd",
            invokeId,
            pos,
            keyWord,
            activity,
            adListener
        )
        //事件上报：开始展示广告
        AdEvents.sendFull(
            AdEvents.newAdShowCall,
            pos,
            null,
            null,
            null,
            ext
        )

        // Posting delays the proxy call until the main Looper next runs, even when the caller is
        // already on the main thread, so this method returns before the proxy is asked to show
        // anything.
        mainHandler.post(object : Runnable {
            override fun run() {
                JerryAdProxy.instance.loadVideoAd(
                    pos,
                    ext,
                    activity,
                    object : VideoAdListener {
                        // These flags belong to this one wrapper, created for each show call.
                        // Repeated callbacks from the same show report success, click and close at
                        // most once each, and a new show starts with fresh flags.
                        private var showLogged = false
                        private var clickLogged = false
                        private var closeLogged = false
                        override fun onShow() {
                            AdLogHolder.log(TAG, "onShow")
                            // The caller's callback is posted rather than called directly, so it
                            // runs after this method, including the event below, has finished.
                            mainHandler.post {
                                adListener?.onShow()
                            }
                            if (!showLogged) {
                                showLogged = true
                                AdEvents.sendWithPosExtra(
                                    AdEvents.newAdShowSuccess,
                                    pos,
                                    ext
                                )
                            }
                        }

                        override fun onShowClick() {
                            AdLogHolder.log(TAG, "onShowClick")
                            mainHandler.post {
                                adListener?.onShowClick()
                            }
                            if (!clickLogged) {
                                clickLogged = true
                                AdEvents.sendWithPosExtra(
                                    AdEvents.newAdClick,
                                    pos,
                                    ext
                                )
                            }
                        }

                        override fun onShowClose() {
                            AdLogHolder.log(TAG, "onShowClose")
                            mainHandler.post {
                                adListener?.onShowClose()
                            }
                            if (!closeLogged) {
                                closeLogged = true
                                AdEvents.sendWithPosExtra(
                                    AdEvents.newAdShowClose,
                                    pos,
                                    ext
                                )
                            }
                            // Reloads the same position on every close callback, whether or not
                            // closeLogged was already set.
                            loadVideoAd(pos)
                        }

                        // Errors have no logged flag. Each error callback sends newAdShowFail with
                        // the error text and starts another load for pos.
                        override fun onShowError(error: String?) {
                            AdLogHolder.log(TAG, "onShowError", error)
                            mainHandler.post {
                                adListener?.onShowError(error)
                            }
                            // 事件上报：展示失败
                            AdEvents.sendFull(
                                AdEvents.newAdShowFail,
                                pos,
                                null,
                                null,
                                error,
                                ext
                            )
                            loadVideoAd(pos)
                        }

                        // Reward and skip are not deduplicated, so every callback sends its event.
                        override fun onShowReward() {
                            AdLogHolder.log(TAG, "onShowReward")
                            mainHandler.post {
                                adListener?.onShowReward()
                            }
                            //事件上报：激励发放
                            AdEvents.sendWithPosExtra(
                                AdEvents.newAdShowReward,
                                pos,
                                ext
                            )
                        }

                        override fun onShowSkip() {
                            AdLogHolder.log(TAG, "onShowSkip")
                            mainHandler.post {
                                adListener?.onShowSkip()
                            }
                            //事件上报：跳过
                            AdEvents.sendWithPosExtra(
                                AdEvents.newAdShowSkip,
                                pos,
                                ext
                            )
                        }
                    }, delay)
            }
        }
        )
    }

    /**
     * 视频广告播放监听
     *
     */
    interface VideoAdListener {
        /**
         * 广告展示
         */
        fun onShow()

        /**
         * 广告展示出错
         * @param error 展示错误
         */
        fun onShowError(error: String?)

        /**
         * 广告点击
         */
        fun onShowClick()

        /**
         * 广告播完获得奖励
         */
        fun onShowReward()

        /**
         * 广告被跳过
         */
        fun onShowSkip()

        /**
         * 广告关闭
         */
        fun onShowClose()

    }


    /**
     * 游戏广告是否已就绪
     * @param appPackage 游戏包名
     */
    fun isGameAdReady(appPackage: String): Boolean {
        return JerryAdProxy.instance.verifyPackage(appPackage)
    }

    /**
     * 游戏广告播放 无参数
     * @param appPackage 游戏包名
     * @param activity 展示广告的Activity
     * @param adListener 展示行为监听
     */
    fun showGameVideoAd(appPackage: String, activity: Activity, adListener: VideoAdListener?) {
        showGameVideoAdWithFlag(appPackage, false, activity, adListener)
    }

    /**
     * 游戏广告播放
     * @param appPackage 游戏包名
     * @param needReportUserActive 展示时是否上报用户活跃值
     * @param activity 展示广告的Activity
     * @param adListener 展示行为监听
     */
    fun showGameVideoAdWithFlag(
        appPackage: String,
        needReportUserActive: Boolean,
        activity: Activity,
        adListener: VideoAdListener?
    ) {
        val invokeId = System.currentTimeMillis().toString()
        AdLogHolder.log(
            TAG,
            "showGameVideoAd",
            invokeId,
            appPackage,
            activity,
            adListener,
        )
        // 事件上报：请求展示广告
        AdEvents.sendWithPosExtra(AdEvents.newAdShowCall, GAME_POS_ID, appPackage)
        // Unlike the video path, no delay is passed, and the proxy's showSplashAd receives the
        // package instead of a position. All game events use GAME_POS_ID with appPackage as the
        // extra string.
        mainHandler.post(object : Runnable {
            override fun run() {
                JerryAdProxy.instance.showSplashAd(
                    activity,
                    appPackage,
                    object : VideoAdListener {
                        private var showLogged = false
                        private var clickLogged = false
                        private var closeLogged = false
                        override fun onShow() {
                            AdLogHolder.log(TAG, "onShow")
                            mainHandler.post {
                                adListener?.onShow()
                            }
                            // 上报展示成功，只能一次
                            if (!showLogged) {
                                showLogged = true
                                AdEvents.sendWithPosExtra(
                                    AdEvents.newAdShowSuccess,
                                    GAME_POS_ID,
                                    appPackage
                                )
                            }
                            // This report is outside the showLogged check, so it runs on every
                            // onShow while the flag is true. If there is no current user, empty
                            // uuId and userId strings are sent with the value 1.
                            if (needReportUserActive) {
                                val metaUserInfo = ModulesMgr.get(ILoginModule::class.java).currentUser
                                HttpRequest.create(
                                    ApiHolder.getApiService().addActiveValue(
                                        metaUserInfo?.uuId.orEmpty(),
                                        1,
                                        metaUserInfo?.userId.orEmpty()
                                    )
                                ).call(object : OnRequestCallback<RespUserActive>() {
                                        // The result of the report is only logged. It does not
                                        // reach adListener and does not change the show flow.
                                        override fun onFailed(throwable: HttpBaseException) {
                                            AdLogHolder.log(TAG, "onFailed", throwable)
                                        }

                                        override fun onSuccess(t: RespUserActive) {
                                            AdLogHolder.log(TAG, "onSuccess", t)
                                        }
                                    })
                            }
                        }

                        override fun onShowClick() {
                            AdLogHolder.log(TAG, "onShowClick")
                            mainHandler.post {
                                adListener?.onShowClick()
                            }
                            // 事件上报: 点击
                            if (!clickLogged) {
                                clickLogged = true
                                AdEvents.sendWithPosExtra(
                                    AdEvents.newAdClick,
                                    GAME_POS_ID,
                                    appPackage
                                )
                            }
                        }

                        override fun onShowClose() {
                            AdLogHolder.log(TAG, "onShowClose")
                            mainHandler.post {
                                adListener?.onShowClose()
                            }
                            if (!closeLogged) {
                                closeLogged = true
                                AdEvents.sendWithPosExtra(
                                    AdEvents.newAdShowClose,
                                    GAME_POS_ID,
                                    appPackage
                                )
                            }
                            // 关闭后，立马次替换广告
                            prepareGameVideoAd(appPackage)
                        }

                        // As in the video path, every error is reported and the package is
                        // preloaded again. The failure event carries appPackage in the slot that
                        // holds ext for video ads.
                        override fun onShowError(error: String?) {
                            AdLogHolder.log(TAG, "onShowError", error)
                            mainHandler.post {
                                adListener?.onShowError(error)
                            }
                            // 事件上报：展示错误
                            AdEvents.sendFull(
                                AdEvents.newAdShowFail,
                                GAME_POS_ID,
                                null,
                                null,
                                error,
                                appPackage
                            )
                            // 出错后，重新预加载游戏广告
                            prepareGameVideoAd(appPackage)
                        }

                        override fun onShowReward() {
                            AdLogHolder.log(TAG, "onShowReward")
                            mainHandler.post {
                                adListener?.onShowReward()
                            }
                            // 事件上报：激励达成
                            AdEvents.sendWithPosExtra(
                                AdEvents.newAdShowReward,
                                GAME_POS_ID,
                                appPackage
                            )
                        }

                        override fun onShowSkip() {
                            AdLogHolder.log(TAG, "onShowSkip")
                            mainHandler.post {
                                adListener?.onShowSkip()
                            }

                            // 事件上报： 激励取消
                            AdEvents.sendWithPosExtra(
                                AdEvents.newAdShowSkip,
                                GAME_POS_ID,
                                appPackage,
                            )
                        }
                    })
            }
        })
    }


    /**
     * Has the same callbacks as VideoAdListener except onShowReward. showSplashAd uses it both for
     * the caller's listener and for the wrapper passed to the proxy.
     */
    interface SplashAdListener {
        /**
         * 广告展示
         */
        fun onShow()

        /**
         * 广告展示出错
         * @param error 展示错误
         */
        fun onShowError(error: String?)

        /**
         * 广告点击
         */
        fun onShowClick()


        /**
         * 广告被跳过
         */
        fun onShowSkip()

        /**
         * 广告关闭
         */
        fun onShowClose()

    }

    /**
     * Unlike the other show paths, the proxy call and every forwarded callback run on the calling
     * thread, with no main-thread post, no delay and no extra string.
     */
    fun showSplashAd(
        pos: Int,
        activity: Activity,
        viewGroup: ViewGroup,
        adListener: SplashAdListener?,
    ) {
        val invokeId = System.currentTimeMillis().toString()
        AdLogHolder.log(TAG, "showSplashAd", invokeId, pos, viewGroup, adListener)
        // 事件上报：请求展示广告
        AdEvents.sendWithPos(AdEvents.newAdShowCall, pos)
        JerryAdProxy.instance.showSplashAdInView(pos, activity, viewGroup,object : SplashAdListener {
            // Only clicks are deduplicated. Success, close and skip events are sent on every
            // callback, and nothing reloads after close or error.
            private var clickLogged = false
            override fun onShow() {
                AdLogHolder.log(TAG, "onShow")
                // The caller is notified before the event is sent, so an exception from the
                // caller's listener means the event is not sent.
                adListener?.onShow()
                // 上报展示成功
                AdEvents.sendWithPos(AdEvents.newAdShowSuccess, pos)
            }

            override fun onShowClick() {
                AdLogHolder.log(TAG, "onShowClick")
                adListener?.onShowClick()
                // 事件上报: 点击
                if (!clickLogged) {
                    clickLogged = true
                    AdEvents.sendWithPos(AdEvents.newAdClick, pos)
                }
            }

            override fun onShowClose() {
                AdLogHolder.log(TAG, "onShowClose")
                adListener?.onShowClose()
                AdEvents.sendWithPos(AdEvents.newAdShowClose, pos)
            }

            // The failure event sends null as its extra string, where the video and game paths
            // send ext or the package.
            override fun onShowError(error: String?) {
                AdLogHolder.log(TAG, "onShowError", error)
                adListener?.onShowError(error)
                // 事件上报：展示错误
                AdEvents.sendFull(AdEvents.newAdShowFail, pos, null, null, error, null)
            }

            override fun onShowSkip() {
                AdLogHolder.log(TAG, "onShowSkip")
                adListener?.onShowSkip()
                // 事件上报：跳过
                AdEvents.sendWithPos(AdEvents.newAdShowSkip, pos)
            }
        })
    }


    private const val TAG = "AdsProxy"

    /**
     * One position used for every game-ad event, whatever the package; the package goes in the
     * extra field.
     */
    private const val GAME_POS_ID = 1001

    /**
     * Used only by showVideoAdWithParams. Direct callers of showVideoAdTimed pass their own delay,
     * and the game and splash paths use no delay.
     */
    private const val DELAY_SHOW_TIME_MILLS = 1000L
}
