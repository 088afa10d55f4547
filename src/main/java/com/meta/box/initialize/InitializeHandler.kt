/*
 * Runs the static @Initialize methods listed in a JSON mapping for one startup phase, split into
 * four groups by sync or async and by a priority threshold of 30000. start collects and groups the
 * methods, runs the sync-high group at once, then hands off to handleDelay. In the H process
 * during APP_ON_CREATE, handleDelay waits for whichever comes first, a splash event or a timer;
 * everywhere else it runs immediately. handleDelay runs the sync-low group on the calling thread,
 * then both async groups inside runAsync, high before low. Every executed task adds a TaskRecord
 * to the shared taskRecords list, which logTaskCosts prints once the async groups finish.
 */
package com.meta.box.initialize

import app.core.splash.config.DelayConfig
import app.bootstrap.AppHost
import app.bootstrap.BaseHandler
import com.meta.pojos.event.DownloadAdEvent
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.PhaseType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class InitializeHandler(private val phaseType: PhaseType) : BaseHandler() {

    /**
     * Filled from TaskRecord's init by both sync and async tasks, so additions lock on this list.
     */
    private val taskRecords = ArrayList<TaskRecord>()

    private val logger = Logger.get("@Initialize $phaseType")
    /**
     * Makes sure only the first trigger, the splash event or the timer, runs the remaining tasks.
     */
    private val handlingDelay = AtomicBoolean(false) // 是否已开始执行延迟任务
    private val syncHighPriorities = ArrayList<InitTask>() // 同步高优
    private val syncLowPriorities = ArrayList<InitTask>() // 同步低优
    private val asyncHighPriorities = ArrayList<InitTask>() // 异步高优
    private val asyncLowPriorities = ArrayList<InitTask>() // 异步低优

    companion object {
        const val SPLASH_DELAY_OFFSET = 2000L
    }


    /**
     * This is registered only in the H process during APP_ON_CREATE, and it is delivered on the
     * main thread, so the remaining sync tasks run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onSplashAdShow(downloadAdEvent: DownloadAdEvent) {
        handleDelay("Execute-eventBus")
    }

    /**
     * 输出各任务的耗时
     */
    private fun logTaskCosts() {
        // Sorting by sortKey puts the longest tasks first. maxCost sets the column width: a
        // longest cost of 1234 ms gives width 4, and shorter costs are right-aligned to that
        // width.
        if (taskRecords.size > 1) {
            taskRecords.sortWith(Comparator { o1, o2 -> compareValues(o1.sortKey, o2.sortKey) })
        }
        var maxCost = 0L
        taskRecords.forEach {
            val cost = it.cost
            if (cost > maxCost) {
                maxCost = cost
            }
        }
        val costWidth = "$maxCost".length
        // Sync records are printed above the divider and async records below it, each keeping the
        // cost order.
        taskRecords.forEach { if (it.isAsync.not()) logger.i(it.formatLog(costWidth)) }
        logger.i("--------------------------------------------------------------------------")
        taskRecords.forEach { if (it.isAsync) logger.i(it.formatLog(costWidth)) }
    }

    private fun runSyncHighPriorities() {
        logger.e(
            AppHost.resolveProcessType().name,
            "syncHighPrioritys size",
            syncHighPriorities.size,
        )
        // Negating both priorities sorts from highest to lowest, so 40000 runs before 30500. The
        // sort is stable, so equal priorities keep the order in which they were collected.
        if (syncHighPriorities.size > 1) {
            syncHighPriorities.sortWith(Comparator { o1, o2 ->
                compareValues(
                    -o1.initialize.priority,
                    -o2.initialize.priority,
                )
            })
        }
        syncHighPriorities.forEach {
            logger.i(
                AppHost.resolveProcessType().name,
                "syncHighPrioritys ",
                it.method,
            )
            it.execute()
        }
    }

    /**
     * Call this once per handler: a second call would collect every method again and rerun the
     * sync-high group.
     */
    fun start() {
        logger.i("handleH ${AppHost.resolveProcessType().name} $phaseType")
        // 读取初始化方法所在的类
        collectInitMethods()
        // 立刻执行同步-高优先级任务
        runSyncHighPriorities()
        // Only this process and phase wait for the splash; in every other case the remaining tasks
        // run right away on the caller's thread.
        if (AppHost.resolveProcessType() == ProcessType.H && phaseType == PhaseType.APP_ON_CREATE) {
            // 等待闪屏事件，收到事件或延迟到期后执行其余任务
            EventBus.getDefault().register(this)
            // 动态读取一个延迟时间，默认延迟四秒
            var delayTime = DelayConfig.delay()
            // A positive configured delay gets SPLASH_DELAY_OFFSET added, so 1500 becomes 3500 ms;
            // zero or a negative value falls back to 4000 ms.
            delayTime = if (delayTime > 0) delayTime + SPLASH_DELAY_OFFSET else 4000
            logger.i("delayTime:", delayTime)
            // The timer still fires after a splash event has already triggered handleDelay; the
            // handlingDelay flag makes that second call return early.
            GlobalScope.launch(Dispatchers.Main) {
                delay(delayTime)
                handleDelay("Execute-delay")
            }
        } else {
            handleDelay("Execute-now")
        }
    }

    /**
     * 按配置中的类名和方法名读取带 @Initialize 注解的初始化方法，并按同步/异步和优先级分组
     */
    private fun collectInitMethods() {
        // Each key of the mapping is a class name, and its value is an array of method names, read
        // in array order.
        val mapping = readJsonField("i8e")
        val classes = mapping.keys()
        while (classes.hasNext()) {
            val clsName: String = classes.next()
            val methodNames = mapping.getJSONArray(clsName)
            // 读取class (not initialised here: a task's object may read the context, which LibApp holds only from onCreate)
            val cls = Class.forName(clsName, false, javaClass.classLoader)
            // 按顺序读取方法
            for (i in 0 until methodNames.length()) {
                val methodName = methodNames.getString(i)
                // Only zero-argument methods can be found; a name that is missing goes to
                // handleError, and the loop moves on to the next name.
                val declaredMethod = try {
                    cls.getDeclaredMethod(methodName)
                } catch (t: Throwable) {
                    handleError(t)
                    continue
                }
                val annotation = declaredMethod.getAnnotation(Initialize::class.java)
                // Methods without the annotation are skipped after the class's declared methods
                // are logged.
                if (annotation == null) {
                    cls.declaredMethods.forEach { m ->
                        logger.i(
                            m.name,
                            "yes!",
                            declaredMethod.getAnnotation(Initialize::class.java),
                        )
                    }
                    continue
                }
                // Methods annotated for a different phase are skipped by this handler.
                if (annotation.phaseType != phaseType) {
                    continue
                }
                // Non-static methods that reach this block are dropped without any log.
                runOnProcess(annotation.process) {
                    // 初始化方法必须是static
                    if (Modifier.isStatic(declaredMethod.modifiers)) {
                        // Allows execute to invoke private static methods.
                        declaredMethod.isAccessible = true
                        val task = InitTask(declaredMethod, annotation)
                        // Priority 30000 and above goes to a high group, and anything below goes
                        // to a low group. For example, a sync method at 29999 waits for
                        // handleDelay, while one at 30000 runs in start.
                        val list = if (annotation.async) {
                            if (annotation.priority < 30000) {
                                asyncLowPriorities
                            } else {
                                asyncHighPriorities
                            }
                        } else {
                            if (annotation.priority < 30000) {
                                syncLowPriorities
                            } else {
                                syncHighPriorities
                            }
                        }
                        list.add(task)
                    }
                }
            }
        }
    }

    /**
     * Runs the sync-low group on the caller's thread, then the async groups through runAsync; only
     * the first call does any work.
     */
    private fun handleDelay(source: String) {
        logger.e(
            AppHost.resolveProcessType().name,
            "handleDelay source:",
            source,
            "isHandleDelay:", handlingDelay.get(),
        )
        if (handlingDelay.get()) {
            return
        }
        handlingDelay.set(true)
        // Stops further splash events from calling back into this handler.
        EventBus.getDefault().unregister(this)
        logger.e(
            AppHost.resolveProcessType().name,
            "syncLowPrioritys size",
            syncLowPriorities.size,
        )
        if (syncLowPriorities.size > 1) {
            syncLowPriorities.sortWith(Comparator { o1, o2 ->
                compareValues(
                    -o1.initialize.priority,
                    -o2.initialize.priority,
                )
            })
        }
        syncLowPriorities.forEach {
            logger.i(
                AppHost.resolveProcessType().name,
                "syncLowPrioritys ",
                it.method,
            )
            it.execute()
        }

        // Both async groups run one after the other inside this single block, so async-low tasks
        // start only after every async-high task has returned.
        runAsync {
            logger.e(
                AppHost.resolveProcessType().name,
                "asyncHighPrioritys size",
                asyncHighPriorities.size,
            )
            if (asyncHighPriorities.size > 1) {
                asyncHighPriorities.sortWith(Comparator { o1, o2 ->
                    compareValues(
                        -o1.initialize.priority,
                        -o2.initialize.priority,
                    )
                })
            }
            asyncHighPriorities.forEach {
                logger.i(
                    AppHost.resolveProcessType().name,
                    "asyncHighPrioritys ",
                    it.method,
                )
                it.execute()
            }
            logger.e(
                AppHost.resolveProcessType().name,
                "asyncLowPrioritys size",
                asyncLowPriorities.size,
            )
            if (asyncLowPriorities.size > 1) {
                asyncLowPriorities.sortWith(Comparator { o1, o2 ->
                    compareValues(
                        -o1.initialize.priority,
                        -o2.initialize.priority,
                    )
                })
            }
            asyncLowPriorities.forEach {
                logger.i(
                    AppHost.resolveProcessType().name,
                    "asyncLowPrioritys ",
                    it.method,
                )
                it.execute()
            }
            // Runs after the async-low group, so the records of every task executed so far are
            // printed.
            logTaskCosts()
        }
    }

    /**
     * Wraps one collected static method together with its annotation; the annotation's priority
     * and async values choose the task's group and its order.
     */
    inner class InitTask(
        val method: Method,
        val initialize: Initialize,
    ) {

        fun execute() {
            // Tasks whose variant is not active for the current debug mode are skipped and get no
            // record.
            if (initialize.variant.isActive(AppHost.debugMode)) {
                // The record is created before invoke, so its start time covers the call. If
                // invoke throws, markEnd is skipped, the record keeps a cost of 0, and the
                // exception propagates.
                val record = TaskRecord(method, initialize)
                // A null receiver works here because collectInitMethods only admits static
                // methods.
                method.invoke(null)
                record.markEnd()
            }
        }
    }

    /**
     * Timing entry for one executed task, which adds itself to taskRecords when it is created.
     */
    inner class TaskRecord(private val method: Method, private val initialize: Initialize) {

        private val startTime = System.currentTimeMillis()
        /**
         * Starts equal to startTime, so cost reads 0 until markEnd is called.
         */
        private var endTime = startTime

        val isAsync = initialize.async

        init {
            // Records are created by tasks on different threads, which is why the add is locked.
            synchronized(taskRecords) {
                taskRecords.add(this)
            }
        }

        fun markEnd() {
            endTime = System.currentTimeMillis()
        }

        /**
         * 按耗时倒序排（耗时长优先）
         */
        val sortKey: Long
            get() = 0 - cost

        val cost: Long
            get() = endTime - startTime

        /**
         * Formats the process, priority, mode, cost and method, with the cost padded to costWidth;
         * for example, width 4 and a cost of 35 give "  35".
         */
        fun formatLog(costWidth: Int) = String.format(
            "%s %5s [ %5s cost: %${costWidth}s ms ] %s",
            AppHost.resolveProcessType().name,
            initialize.priority,
            if (initialize.async) "async" else "sync",
            endTime - startTime,
            method,
        )
    }
}
