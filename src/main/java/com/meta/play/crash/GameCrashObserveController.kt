/*
 * Relays game crash records to registered observers. The per-package lifecycle hooks pass the
 * activity's package name to GameCrashHelper at create, pause and resume. onStartGame has
 * GameCrashHelper create a record for a package. An app-wide resume callback asks GameCrashHelper
 * for each crashed game and fans every record out through notifyObservers to all entries of the
 * shared observers set.
 */
package com.meta.play.crash

import android.app.Activity
import androidx.annotation.Keep
import com.meta.common.base.LibApp
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.router.interfaces.business.play.IPlayModule
import java.util.HashSet
import kotlin.jvm.JvmStatic
import ui.click.ActivityCallbacks

@Keep
object GameCrashObserveController {


    const val TAG: String = "erbao-game-crash-controller"

    /**
     * The set holds each observer once, so registering the same instance twice leaves a single
     * entry and one notification per crash.
     */
    @JvmField
    val observers: HashSet<IPlayModule.IGameCrash> = hashSetOf()

    @Initialize(process = ProcessType.H, async = true, priority = 10002)
    @JvmStatic
    fun initAppLifeCallback() {
        // The callback is registered once, during initialization, and runs on every activity
        // resume in the process. So crashed games are checked again each time any screen comes
        // back to the foreground.
        LibApp.application.registerActivityLifecycleCallbacks(object : ActivityCallbacks {
            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                GameCrashHelper.instance.forEachCrashedGame { crashData: IPlayModule.GameCrashData ->
                    notifyObservers(
                        crashData
                    )
                }
            }
        })
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.CREATE)
    fun onActivityCreate(activity: Activity) {
        // An activity with no package name is ignored, so GameCrashHelper never receives a null
        // key.
        activity.packageName ?: return
        GameCrashHelper.instance.clearOnPause(activity.packageName)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    fun onActivityPause(activity: Activity) {
        activity.packageName ?: return
        GameCrashHelper.instance.markOnPause(activity.packageName)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.RESUME)
    fun onActivityResume(activity: Activity) {
        activity.packageName ?: return
        GameCrashHelper.instance.markOnResume(activity.packageName)
    }

    /**
     * Adding an observer that is already present changes nothing, but the log line still prints
     * the unchanged size.
     */
    fun registerObserver(observer: IPlayModule.IGameCrash) {
        observers.add(observer)
        L.d(TAG, "registerObserver $observer size:${observers.size}")
    }

    fun unRegisterObserver(observer: IPlayModule.IGameCrash) {
        L.d(TAG, "unRegisterObserver $observer")
        observers.remove(observer)
    }

    fun notifyObservers(crashData: IPlayModule.GameCrashData) {
        L.e(TAG, "notifyObservers $crashData")
        // Every observer gets all four overloads in this order. The app-info overload fires only
        // when getTorteRioInfo finds the game's record.
        observers.forEach {
            it.onGameCrash(crashData.pkgName)
            // Survival time is crash time minus start time. For example, startTime 1000 and
            // crashTime 6000 give 5000.
            it.onGameCrash(crashData.pkgName, crashData.crashTime - crashData.startTime)
            GameCrashHelper.instance.getTorteRioInfo(crashData.pkgName) { info ->
                if (info != null) it.onGameCrash(crashData.pkgName, info)
            }
            it.onGameCrash(crashData.pkgName, crashData)
        }
    }

    /**
     * A crash record must exist for the package before GameCrashHelper can later report it through
     * forEachCrashedGame.
     */
    fun onStartGame(pkgName: String) {
        GameCrashHelper.instance.createCrashData(pkgName)
    }
}
