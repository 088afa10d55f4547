/*
 * Bridges the app's ad calls to a tracking sink and a video ad loader, turning their listeners
 * into AdsProxy listeners and logging each callback through AdLogHolder. init gives the sink its
 * report configuration from build constants. The video methods map the event code to an ad type
 * and build view parameters from the logged-in user's id and the A/B group. loadVideoAd also races
 * the load against a timeout posted on the main thread. One shared instance is handed out through
 * the companion object.
 */
package jerry.proxy

import ad.event.AdLogHolder
import ads.proxy.AdsProxy
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.ad.video2.VideoAdEntry
import app.analytics.TeaParamsManager
import com.meta.android.jerry.protocol.ContextExtra
import com.meta.android.jerry.protocol.ad.ISplashAd
import com.meta.android.jerry.protocol.ad.IVideoAd
import com.meta.common.utils.ChannelUtil
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import game.feedback.tracking.ReportConfig
import game.feedback.tracking.TrackerFactory
import game.feedback.tracking.ViewParams
import org.json.JSONArray

class JerryAdProxy {
    /**
     * Ad type codes for the view parameter builders: 1 for any event but 2101, 2 for event 2101;
     * splashPos is the position activated before a splash is shown.
     */
    private val defaultAdType = 1
    private val rewardAdType = 2
    private val splashPos = 5
    /**
     * Timeout tasks are posted to and removed from this main-looper handler, so TimeoutTask.run
     * executes on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun isEnabled(): Boolean {
        return true
    }

    fun configurePackage(appPackage: String) {
        VideoAdEntry.prepare(appPackage, defaultAdType)
    }

    fun init(application: Application) {
        // Config fields come from build constants: app name, channel, package name, version name,
        // and the version code widened to Long for durationMillis.
        TrackerFactory.getSink().init(
            application, ReportConfig.ReportConfigBuilder().apply {
                title = LibBuildConfig.APP_NAME
                content = ChannelUtil.getChannel()
                tag = LibBuildConfig.APP_PACKAGE_NAME
                source = LibBuildConfig.META_VERSION_NAME
                durationMillis = LibBuildConfig.META_VERSION_CODE.toLong()
                showIcon = true
                showClose = true
            }.build()
        )
    }

    fun verifyAppKey(appPackage: String, appKey: String): Boolean {
        return VideoAdEntry.verify(appPackage, appKey)
    }

    fun verifyPackage(appPackage: String): Boolean {
        return VideoAdEntry.isReady(appPackage)
    }

    fun requestAd(event: Int) {
        // For example, event 2101 gives 2 and event 1001 gives 1.
        val adType = if (event == 2101) rewardAdType else defaultAdType
        TrackerFactory.getSink().activatePositions(mutableSetOf(adType))
        TrackerFactory.getSink().videoAdLoader.onResult(ViewParams.ViewParamsBuilder(adType).apply {
            // hint is null when no user is logged in; label falls back to "[]", an empty
            // JSONArray's text, when the A/B params have no group.
            hint = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
            label = TeaParamsManager.loadTeaAbMetaParams()
                .libraGroup?.toString() ?: JSONArray().toString()
        }.build())
    }

    fun loadVideoAd(event: Int, pkg: String?, activity: Activity, listener: AdsProxy.VideoAdListener?, timeout: Long) {
        val adType = if (event == 2101) rewardAdType else defaultAdType
        TrackerFactory.getSink().videoAdLoader.loadAds(ViewParams.ViewParamsBuilder(adType).apply {
            hint = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
            label = TeaParamsManager.loadTeaAbMetaParams()
                .libraGroup?.toString() ?: JSONArray().toString()
        }.build(), object : IVideoAd.IVideoAdLoadListener {

            // One TimeoutTask per load, posted when this listener object is created, so the
            // timeout counts from the loadAds call.
            private val timeoutTask = TimeoutTask(listener)

            init {
                mainHandler.postDelayed(timeoutTask, timeout)
            }

            override fun onAdReceived(ads: MutableList<IVideoAd>?) {
                AdLogHolder.log("JerryProxy", "onAdReceived", ads)
                // Cancel the timeout first, then stop if it already fired, so the caller gets no
                // ad result after the "ad timeout" error.
                mainHandler.removeCallbacks(timeoutTask)
                if (timeoutTask.fired) return
                if (ads.isNullOrEmpty()) {
                    AdLogHolder.log("JerryProxy", "onShowError", "unready")
                    listener?.onShowError("ad unready")
                } else {
                    // Only the first ad of the list is shown. The event and package go into the
                    // ContextExtra as position and game.
                    ads.first().showAd(activity, object : IVideoAd.VideoAdListener {
                        override fun onShow() {
                            AdLogHolder.log("JerryProxy", "onShow")
                            listener?.onShow()
                        }

                        override fun onShowReward() {
                            AdLogHolder.log("JerryProxy", "onShowReward")
                            listener?.onShowReward()
                        }

                        override fun onShowSkip() {
                            AdLogHolder.log("JerryProxy", "onShowSkip")
                            listener?.onShowSkip()
                        }

                        // The SDK's error text is dropped: both the log and the caller get a fixed
                        // "unready" message, while showSplashAd forwards the error.
                        override fun onShowError(error: String?) {
                            AdLogHolder.log("JerryProxy", "onShowError", "unready")
                            listener?.onShowError("ad unready")
                        }

                        override fun onShowClose() {
                            AdLogHolder.log("JerryProxy", "onShowClose")
                            listener?.onShowClose()
                        }

                        override fun onShowClick() {
                            AdLogHolder.log("JerryProxy", "onShowClick")
                            listener?.onShowClick()
                        }
                    }, ContextExtra.Builder().setPos(event).setGame(pkg).build())
                }
            }

            override fun onAdLoadFailed(error: String?) {
                AdLogHolder.log("JerryProxy", "onShowError", error)
                // Same order as onAdReceived: cancel, then ignore a failure that arrives after the
                // timeout has already reported.
                mainHandler.removeCallbacks(timeoutTask)
                if (timeoutTask.fired) return
                listener?.onShowError(error)
            }
        })
    }

    fun showSplashAd(activity: Activity, appPackage: String, listener: AdsProxy.VideoAdListener?) {
        // There is no timeout here, and every listener callback, including the error text, is
        // forwarded unchanged.
        VideoAdEntry.showVideoAd(activity, appPackage, object : IVideoAd.VideoAdListener {
            override fun onShow() {
                AdLogHolder.log("JerryProxy", "onShow")
                listener?.onShow()
            }

            override fun onShowReward() {
                AdLogHolder.log("JerryProxy", "onShowReward")
                listener?.onShowReward()
            }

            override fun onShowSkip() {
                AdLogHolder.log("JerryProxy", "onShowSkip")
                listener?.onShowSkip()
            }

            override fun onShowError(error: String?) {
                AdLogHolder.log("JerryProxy", "onShowError", error)
                listener?.onShowError(error)
            }

            override fun onShowClose() {
                AdLogHolder.log("JerryProxy", "onShowClose")
                listener?.onShowClose()
            }

            override fun onShowClick() {
                AdLogHolder.log("JerryProxy", "onShowClick")
                listener?.onShowClick()
            }
        })
    }

    fun showSplashAdInView(
        event: Int,
        activity: Activity,
        view: ViewGroup,
        listener: AdsProxy.SplashAdListener?,
    ) {
        TrackerFactory.getSink().activatePositions(mutableSetOf(splashPos))
        TrackerFactory.getSink().splashAdLoader.show(activity, view, object : ISplashAd.SplashAdListener {
            override fun onShow() {
                AdLogHolder.log("JerryProxy", "onShow")
                listener?.onShow()
            }

            override fun onShowTick(tick: Long) {
                // Ticks are only logged; nothing is passed on to the AdsProxy listener.
                AdLogHolder.log("JerryProxy", "onShowTick", tick)
            }

            override fun onShowSkip() {
                AdLogHolder.log("JerryProxy", "onShowSkip")
                listener?.onShowSkip()
            }

            override fun onShowError(error: String?) {
                AdLogHolder.log("JerryProxy", "onShowError", error)
                listener?.onShowError(error)
            }

            override fun onShowClose() {
                AdLogHolder.log("JerryProxy", "onShowClose")
                listener?.onShowClose()
            }

            override fun onShowClick() {
                AdLogHolder.log("JerryProxy", "onShowClick")
                listener?.onShowClick()
            }
        })
    }

    private object Holder {
        val holder = JerryAdProxy()
    }

    private class TimeoutTask(private val listener: AdsProxy.VideoAdListener?) : Runnable {
        /**
         * Volatile, so the write made in run on the main thread is seen by load callbacks even if
         * they arrive on another thread.
         */
        @Volatile
        var fired = false

        override fun run() {
            fired = true
            AdLogHolder.log("JerryProxy", "showVideoAd timeout")
            listener?.onShowError("ad timeout")
        }
    }

    companion object {
        @JvmField
        val instance = Holder.holder

        fun getInstance(): JerryAdProxy {
            return instance
        }
    }
}
