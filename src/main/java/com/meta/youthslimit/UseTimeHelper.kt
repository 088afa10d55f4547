/*
 * Counts foreground usage time for the youth limit mode and opens the lock page once a limit is
 * reached. Resume callbacks call start, which posts a WHAT_LOOP message to a background handler.
 * App activities report through LifecycleHooks, registered in init, and plugin activities through
 * the annotated static methods. Pause callbacks call stop, which removes that message. Each tick
 * adds DURATION to the stored used time, posts the seconds to timeCountLiveData and queues the
 * next tick, unless isTimeLimit holds, in which case it routes to the lock page and stops ticking.
 */
package com.meta.youthslimit

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.trace.L
import com.meta.youthslimit.page.YouthsLimitLockActivity
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import com.alibaba.android.arouter.launcher.ARouter
import libs.platform.store.usetime.UseTimeStore
import libs.platform.lifecycle.activity.callback.hooks.LifecycleHooks

@Keep
object UseTimeHelper {

    /**
     * Creates the handler thread only on first use, and later calls reuse it. Its looper runs
     * messageCallback, and nothing here quits the thread.
     */
    private fun ensureHandler() {
        if (handler == null) {
            val thread = HandlerThread("youths_limit_thread")
            thread.start()
            handler = Handler(thread.looper, messageCallback)
        }
    }

    private fun start(isTeenModelOpen: Boolean) {
        if (!isTeenModelOpen) {
            return
        }

        ensureHandler()
        // Clearing the pending tick first keeps at most one WHAT_LOOP queued, so two resumes in a
        // row do not double the counting rate.
        handler?.removeMessages(WHAT_LOOP)
        handler?.sendEmptyMessageDelayed(WHAT_LOOP, DURATION)
    }

    private fun stop(isTeenModelOpen: Boolean) {
        if (!isTeenModelOpen) {
            return
        }

        ensureHandler()
        handler?.removeMessages(WHAT_LOOP)
    }

    /**
     * Unlike restartRecordTime, this leaves ticking stopped after zeroing the stored count.
     */
    fun endRecordTime() {
        stop(YouthsLimitHelper.isLimitOpened())
        saveUsedTime(0L)
    }

    // 开启记录
    fun restartRecordTime() {
        saveUsedTime(0L)
        start(YouthsLimitHelper.isLimitOpened())
    }

    /**
     * Ticking restarts only while a resume has been seen without a matching pause.
     */
    fun resumeRecordTime() {
        if (isResumed) {
            start(YouthsLimitHelper.isLimitOpened())
        }
    }

    /**
     * The hooks are registered only if the mode is open at this call, so turning it on later does
     * not add them here. The plugin callbacks are unaffected because they come in through
     * annotations.
     */
    fun init(isTeenModelOpen: Boolean) {
        if (isTeenModelOpen) {
            LifecycleHooks.register(onMyAppActivityResumed)
            LifecycleHooks.register(onMyAppActivityPaused)
        }
    }

    //注册 Acitivity onResume 等回调
    private val onMyAppActivityResumed: (activity: AppCompatActivity?, className: String) -> Unit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        object : (AppCompatActivity?, String) -> Unit {
            override fun invoke(activity: AppCompatActivity?, activityName: String) {
                onMyAppActivityResumed(activity, activityName)
            }
        }
    }

    /**
     * Both fields are written by the resume and pause callbacks. isResumed gates resumeRecordTime,
     * and curResumeActivity lets startLockPage tell when the lock page is already in front.
     */
    var isResumed = false
    var curResumeActivity: Activity? = null

    internal fun onMyAppActivityResumed(activity: AppCompatActivity?, className: String) {
        isResumed = true
        val isTeenModelOpen = YouthsLimitHelper.isLimitOpened()
        L.d(TAG, "onMyAppActivityResumed", className, isTeenModelOpen)
        start(isTeenModelOpen)

        curResumeActivity = activity
    }

    //注册 Acitivity onPause 回调
    private val onMyAppActivityPaused: (activity: AppCompatActivity?, className: String, duration: Long, extras: Map<String, String>?) -> Unit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        object : (AppCompatActivity?, String, Long, Map<String, String>?) -> Unit {
            override fun invoke(activity: AppCompatActivity?, activityName: String, duration: Long, extras: Map<String, String>?) {
                onMyAppActivityPaused(activity, activityName, duration)
            }
        }
    }

    internal fun onMyAppActivityPaused(activity: AppCompatActivity?, className: String, duration: Long) {
        // The next activity's resume can arrive before this pause: that activity is in the
        // foreground then, and the count goes on.
        if (curResumeActivity != activity) return
        isResumed = false
        val isTeenModelOpen = YouthsLimitHelper.isLimitOpened()
        L.d(TAG, "onMyAppActivityPaused", className, duration, isTeenModelOpen)
        stop(isTeenModelOpen)
        curResumeActivity = null
    }

    const val TAG = "UseTimeHelper"
    const val WHAT_LOOP = 1
    /**
     * The tick delay and the amount added per tick are the same 1000 ms, so the count assumes each
     * delay elapses in full.
     */
    const val DURATION = 1000L
    private var handler: Handler? = null
    private val messageCallback = object : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {//Handler.Callback.handleMessage()

            return when (msg.what) {
                WHAT_LOOP -> {
                    // 业务逻辑处理放到这里
                    val isTeenModelOpen = YouthsLimitHelper.isLimitOpened()
                    if (!isTeenModelOpen) {//青少年模式关闭时，停止计数
                        return true
                    }

                    // The limit is checked before adding time. Once it holds, no new tick is
                    // queued, and counting waits for the next resume to call start.
                    if (isTimeLimit()) {
                        L.d(TAG, "loop", "lock by time")
                        startLockPage()
                    } else {
                        // For example, a stored 59000 becomes 60000, and 60 is posted as whole
                        // seconds.
                        val duration = DURATION + getUsedTime()
                        saveUsedTime(duration)
                        L.d(TAG, "loop", duration)
                        timeCountLiveData.postValue(duration / 1000)
                        // The non-null assertion relies on ensureHandler having set handler before
                        // any WHAT_LOOP could be posted.
                        handler!!.removeMessages(WHAT_LOOP)
                        handler!!.sendEmptyMessageDelayed(WHAT_LOOP, DURATION)
                    }
                    true
                }
                else -> false
            }
        }

    }

    @ActivityDelegate(timing = ActivityTiming.RESUME)
    @JvmStatic
    fun onPluginActivityResumed(activity: Activity?) {
        isResumed = true
        val isTeenModelOpen = YouthsLimitHelper.isLimitOpened()
        L.d(TAG, "onPluginActivityResumed", activity?.javaClass?.simpleName, isTeenModelOpen)
        start(isTeenModelOpen)
    }

    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    @JvmStatic
    fun onPluginActivityPaused(activity: Activity?) {
        // Unlike onMyAppActivityPaused, there is no check that the paused activity is the current
        // one, and curResumeActivity is not cleared, so any plugin pause stops the count.
        isResumed = false
        val isTeenModelOpen = YouthsLimitHelper.isLimitOpened()
        L.d(TAG, "onPluginActivityPaused", activity?.javaClass?.simpleName, isTeenModelOpen)
        stop(isTeenModelOpen)
    }

    fun getUsedTime(): Long {
        return UseTimeStore.usage.getUsedTime();
    }

    //初始化统计值
    val timeCountLiveData: MutableLiveData<Long> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MutableLiveData<Long>()
    }

    fun isTimeLimit(): Boolean {
        return isUsedTimeLimit() || isTimeSectionLimit()
    }

    fun isTimeSectionLimit(): Boolean {
        // While the stored unlocked flag is set, the clock is not consulted at all. It only comes
        // back into play after setHadUnlockSectionLimit(false).
        if (hadUnlockSectionLimit()) {
            return false
        }

        val currentTime = System.currentTimeMillis()
        return YouthsLimitHelper.limitTimeSection.contains(currentTime)
    }

    fun isUsedTimeLimit(): Boolean {
        // The limit is compared directly with the stored value, which the loop grows in
        // milliseconds. Reaching the limit exactly counts as limited.
        return getUsedTime() >= YouthsLimitHelper.limitUseTime
    }

    fun saveUsedTime(duration: Long) {
        return UseTimeStore.usage.saveUsedTime(duration);
    }

    //查询是否已经解锁过时段限制
    fun hadUnlockSectionLimit(): Boolean {
        return UseTimeStore.usage.hadUnlockSectionLimit();
    }

    fun setHadUnlockSectionLimit(hadUnlockSectionLimit: Boolean) {
        return UseTimeStore.usage.setHadUnlockSectionLimit(hadUnlockSectionLimit);
    }

    fun startLockPage() {
        // When the lock page is the tracked foreground activity, its own first tick after resuming
        // does not open another copy.
        if(curResumeActivity is YouthsLimitLockActivity){
            return;
        }
        //发起请求
        ARouter.getInstance().build("/youths/lock").navigation()
    }


}
