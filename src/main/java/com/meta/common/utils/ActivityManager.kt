/*
 * Keeps a process-wide record of activities and passes their lifecycle events to registered
 * listeners. Events arrive through the Application callbacks registered in init, or through the
 * @ActivityDelegate static methods, which forward to the same handlers. Created activities are
 * pushed as soft references onto a stack, which the top-activity and MainActivity lookups read,
 * and destroyed ones are taken off it. Start and stop events move a shared counter whose 0→1 and
 * 1→0 steps raise foreground and background events before the per-activity event.
 */
package com.meta.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.Keep
import com.meta.common.base.LibApp
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import java.lang.ref.SoftReference
import java.util.Stack

/**
 * Activity堆栈管理
 */
@Keep
object ActivityManager : Application.ActivityLifecycleCallbacks {

    /**
     * Integer codes that notifyListener maps to listener callbacks. Only their distinctness
     * matters, and a code with no branch there is dropped silently.
     */
    const val LIFECYCLE_SAVE_INSTANCE_STATE = 7

    const val LIFECYCLE_STOPPED = 5
    const val LIFECYCLE_PAUSED = 4
    const val LIFECYCLE_RESUMED = 3
    const val LIFECYCLE_STARTED = 2
    const val LIFECYCLE_CREATED = 1
    const val LIFECYCLE_BACKGROUND = 9
    const val LIFECYCLE_FOREGROUND = 8
    const val LIFECYCLE_DESTROYED = 6

    /**
     * 用于记录Activity生命周期回调的监听器
     */
    interface ActivityListener : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity?) {}

        override fun onActivityResumed(activity: Activity?) {}

        override fun onActivityPaused(activity: Activity?) {}

        override fun onActivityStopped(activity: Activity?) {}

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity?) {}

        /**
         * 当APP返回到前台时调用。
         */
        fun onForeground() {}

        /**
         * 当APP进入后台时调用。
         */
        fun onBackground() {}
    }
    
    const val TAG = "MetaActivityManager"

    /**
     * 当前处于已开始状态的Activity的个数，用于统计前后台状态
     */
    @JvmField
    var startedActivityCnt = 0
    
    /**
     * ActivityStack
     */
    private val activityStack: Stack<SoftReference<Activity>> by lazy {
        // The bottom holds the earliest tracked activity and the top the latest. Soft references
        // let the collector clear an activity, so every read must handle a null referent.
        Stack<SoftReference<Activity>>()
    }

    private val activityCallbacks: ArrayList<ActivityListener> by lazy {
        // Registration order is notification order. addListener and removeListener guard this list
        // with the object's monitor.
        ArrayList<ActivityListener>()
    }
    
    /**
     * 初始化
     */
    private fun init(application: Application) {
        // Registering this object makes the platform call the onActivity* overrides below for
        // every activity in the application.
        application.registerActivityLifecycleCallbacks(this)
    }
    
    /**
     * 在宿主进程中初始化
     */
    @JvmStatic
    @Initialize(async = false, priority = 1000, process = ProcessType.H)
    fun initHost() {
        // The three init entry points differ only in the process type of their annotation and in
        // the log text. All of them register against LibApp.application.
        L.d(TAG, "initHost")
        init(LibApp.application)
    }

    /**
     * 在其他进程中初始化
     */
    @JvmStatic
    @Initialize(async = false, priority = 1000, process = ProcessType.O)
    fun initOther() {
        L.d(TAG, "initOther")
        init(LibApp.application)
    }
    
    /**
     * 在X进程中初始化
     */
    @JvmStatic
    @Initialize(async = false, priority = 1000, process = ProcessType.X)
    fun initX() {
        L.d(TAG, "initX")
        init(LibApp.application)
    }

    /**
     * This locks the same monitor as addListener and removeListener. The lock is reentrant, so
     * forEach runs over a copy of the list, and a listener may add or remove from inside a
     * callback.
     */
    @Synchronized
    private fun notifyListener(type: Int, activity: Activity? = null, bundle: Bundle? = null) {
        activityCallbacks.toList().forEach { activityListener: ActivityListener ->
            when (type) {
                // Only the created and save-state codes pass the bundle on; every other branch
                // drops it.
                LIFECYCLE_CREATED -> activityListener.onActivityCreated(activity, bundle)
                LIFECYCLE_STARTED -> activityListener.onActivityStarted(activity)
                LIFECYCLE_RESUMED -> activityListener.onActivityResumed(activity)
                LIFECYCLE_PAUSED -> activityListener.onActivityPaused(activity)
                LIFECYCLE_STOPPED -> activityListener.onActivityStopped(activity)
                LIFECYCLE_SAVE_INSTANCE_STATE -> activityListener.onActivitySaveInstanceState(
                    activity,
                    bundle
                )
                LIFECYCLE_DESTROYED -> activityListener.onActivityDestroyed(activity)
                // Background and foreground calls carry no activity, because they come from the
                // counter rather than from one activity.
                LIFECYCLE_BACKGROUND -> activityListener.onBackground()
                LIFECYCLE_FOREGROUND -> activityListener.onForeground()
            }
        }
    }
    
    /**
     * 当APP进入后台时调用。
     */
    private fun onBackground() {
        L.d(TAG, "onBackground")
        notifyListener(LIFECYCLE_BACKGROUND)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.CREATE)
    fun onCreate(activity: Activity?) {
        // Forwards with a null bundle, so listeners reached through this path never see saved
        // state.
        onActivityCreated(activity, null)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.DESTROY)
    fun onDestroy(activity: Activity?) {
        onActivityDestroyed(activity)
    }

    /**
     * 当APP返回到前台时调用。
     */
    private fun onForeground() {
        L.d(TAG, "onForeground")
        notifyListener(LIFECYCLE_FOREGROUND)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    fun onPause(activity: Activity?) {
        onActivityPaused(activity)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.RESUME)
    fun onResume(activity: Activity?) {
        onActivityResumed(activity)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.START)
    fun onStart(activity: Activity?) {
        onActivityStarted(activity)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.STOP)
    fun onStop(activity: Activity?) {
        onActivityStopped(activity)
    }

    @Synchronized
    fun addListener(listener: ActivityListener?) {
        // contains decides duplicates by equals, so a listener already present is not added again
        // and is notified once per event.
        if (listener != null && !activityCallbacks.contains(listener)) {
            activityCallbacks.add(listener)
        }
    }

    /**
     * 获取[MainActivity]
     */
    fun getMainActivity(): Activity? {
        if (activityStack.isNullOrEmpty().not()) {
            var activity: Activity? = null
            // Walks from the top, so the most recently created MainActivity wins. If none matches,
            // activity is left holding the bottom entry's referent, which is returned instead and
            // may be null.
            for (i in activityStack.lastIndex downTo 0) {
                //敲黑板！！！此处有坑！！！
                //切勿直接使用：activityStack[i].get()!! 会导致当Activity已被销毁但未销毁软引用时发生异常
                activity = activityStack[i]?.get()
                // Matching is by simple class name, so a class named MainActivity in any package
                // counts.
                if (activity != null && activity.javaClass.simpleName == "MainActivity") {
                    return activity
                }
            }
            return activity
        }
        return null
    }

    /**
     * 获取栈顶的Activity对象
     */
    fun getTopActivity(): Activity? {
        if (activityStack.isNullOrEmpty().not()) {
            // Skips entries whose referent has been cleared. It returns the newest live activity,
            // or null when every entry is cleared or the stack is empty.
            for (i in activityStack.lastIndex downTo 0) {
                val activity = activityStack[i]?.get()
                if (activity != null) {
                    return activity
                }
            }
        }
        return null
    }

    /**
     * 是否存在[MainActivity]
     */
    fun hasMainActivity(): Boolean {
        if (!activityStack.isNullOrEmpty()) {
            activityStack.forEach {
                val activity = it.get()
                if (activity?.javaClass?.simpleName == "MainActivity") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 当前是否处于前台状态
     */
    val isForeground: Boolean
        get() = startedActivityCnt > 0

    /**
     * 实现父类方法，当Activity.onCreate回调时调用
     */
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // The reference is pushed even when activity is null, which leaves an entry that reads as
        // cleared.
        activityStack.push(SoftReference<Activity>(activity))

        L.d(TAG, "onActivityCreated", activity, "stackSize:", activityStack.size)

        notifyListener(LIFECYCLE_CREATED, activity, savedInstanceState)
    }

    /**
     * 实现父类方法，当Activity.onDestroy回调时调用
     */
    override fun onActivityDestroyed(activity: Activity?) {
        //从栈顶开始移除该Activity，并清理途中已被回收的引用
        if (!activityStack.isNullOrEmpty()) {
            // Scans down from the top and removes cleared entries until the match is found.
            // Removing at i leaves the indices below i unchanged, so the descending loop stays
            // valid. For example, with the stack [A, cleared, B] and A destroyed, B is kept, the
            // cleared entry is dropped, and then A is removed, leaving [B].
            for (i in activityStack.lastIndex downTo 0) {
                val softReference = activityStack[i]
                if (softReference != null) {
                    // When activity is null, this test matches the first cleared entry from the
                    // top, which is removed before the loop stops.
                    if (softReference.get() == activity) {
                        activityStack.removeAt(i)
                        break
                    } else if (softReference.get() == null) {
                        activityStack.removeAt(i)
                    }
                }
            }
        }

        // Listeners are told after the stack is updated, so inside the callback getTopActivity no
        // longer sees the removed entry.
        notifyListener(LIFECYCLE_DESTROYED, activity)

        L.d(TAG, "onActivityDestroyed", activity, "stackSize:", activityStack.size)
    }
    
    /**
     * 实现父类方法，当Activity.onPause回调时调用
     */
    override fun onActivityPaused(activity: Activity?) {
        L.d(TAG, "onActivityPaused", activity)

        notifyListener(LIFECYCLE_PAUSED, activity)
    }

    /**
     * 实现父类方法，当Activity.onResume回调时调用
     */
    override fun onActivityResumed(activity: Activity?) {
        L.d(TAG, "onActivityResumed", activity)

        notifyListener(LIFECYCLE_RESUMED, activity)
    }

    /**
     * 实现父类方法，当Activity.onSaveInstanceState回调时调用
     */
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        L.d(TAG, "onActivitySaveInstanceState", activity)

        notifyListener(LIFECYCLE_SAVE_INSTANCE_STATE, activity, outState)
    }

    /**
     * 实现父类方法，当Activity.onStart回调时调用
     */
    override fun onActivityStarted(activity: Activity?) {
        L.d(TAG, "onActivityStarted", activity)

        // Post-increment compares the old value. Going from 0 to 1 raises onForeground once,
        // before listeners get the start event, and later starts only count up.
        if (startedActivityCnt++ == 0) {
            onForeground()
        }

        notifyListener(LIFECYCLE_STARTED, activity)

    }

    /**
     * 实现父类方法，当Activity.onStop回调时调用
     */
    override fun onActivityStopped(activity: Activity?) {
        L.d(TAG, "onActivityStopped", activity)

        // Pre-decrement compares the new value. Going from 1 to 0 raises onBackground before the
        // stop event. A stop with no prior start leaves the count negative, so isForeground reads
        // false.
        if (--startedActivityCnt == 0) {
            onBackground()
        }

        notifyListener(LIFECYCLE_STOPPED, activity)
    }

    @Synchronized
    fun removeListener(listener: ActivityListener?) {
        // Null is ignored. remove drops the first equal entry, and addListener never stores more
        // than one.
        if (listener != null) {
            activityCallbacks.remove(listener)
        }
    }
}
