package com.meta.analyticsfunc.life

import android.app.Activity
import android.os.Handler
import android.os.SystemClock
import androidx.annotation.Keep
import com.meta.common.mmkv.MMKVManager
import com.meta.config.LibBuildConfig
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.trace.L

/**
 * Measures how long the app is shown. While an activity is resumed, the main-thread handler
 * (AppLifeDelegateHandlerCallback) ticks every [LOOP_DELAY] ms: it adds the time since the last
 * tick to the stored use time and stores the tick as the last time the app, and the game it runs
 * ([pkgName]), were shown.
 */
@Keep
object AppLifeDelegate {

    private const val TAG = "AppLifeDelegate"

    /** Gap between two ticks while an activity is resumed. */
    private const val LOOP_DELAY = 10 * 1000L

    private const val KEY_USE_TIME = "key_app_use_time"
    private const val KEY_ON_SHOW_TIMESTAMP_PREFIX = "key_app_on_show_timestamp_"

    /** SystemClock.elapsedRealtime() of the last resume or tick. */
    var resumedTimestamp = 0L

    /** Package of the activity resumed last: this app's own, or the game's in a game process. */
    var pkgName: String = LibBuildConfig.APP_PACKAGE_NAME

    private var isResumed = false

    val handler: Handler by lazy(AppLifeDelegateHandlerLambda)

    @ActivityDelegate(timing = ActivityTiming.RESUME)
    @JvmStatic
    fun onResume(activity: Activity?) {
        isResumed = true
        pkgName = activity?.packageName ?: LibBuildConfig.APP_PACKAGE_NAME
        resumedTimestamp = SystemClock.elapsedRealtime()
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, loopUseTimeDelay())
    }

    /**
     * Counts the stretch since the last resume or tick at once; with nothing resumed the loop is
     * not scheduled again.
     */
    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    @JvmStatic
    fun onPause(activity: Activity?) {
        if (!isResumed) {
            return
        }
        isResumed = false
        handler.dispatchMessage(handler.obtainMessage(1))
    }

    /**
     * The delay to the next tick; 0 while no activity is resumed, which ends the loop.
     */
    fun loopUseTimeDelay(): Long = if (isResumed) LOOP_DELAY else 0L

    /**
     * Adds [duration] ms to the app's stored use time.
     */
    fun onRecordUseTime(duration: Long) {
        val mmkv = MMKVManager.getAnalyticsMMKV()
        val total = mmkv.decodeLong(KEY_USE_TIME, 0L) + duration
        mmkv.encode(KEY_USE_TIME, total)
        L.d(TAG, "onRecordUseTime", duration, total)
    }

    /**
     * Stores [timestamp] (SystemClock.elapsedRealtime()) as the last time [pkgName] was shown.
     */
    fun saveAppOnShowTimestamp(timestamp: Long, pkgName: String) {
        MMKVManager.getAnalyticsMMKV().encode(KEY_ON_SHOW_TIMESTAMP_PREFIX + pkgName, timestamp)
    }
}
