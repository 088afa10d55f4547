/*
 * Holds the analytics Event constants for hotfix stages and buffers Analytics builders that arrive
 * before initialization. sendByQueue sends at once when initialized and otherwise appends to the
 * queue. initialize adds the process type and debug mode to each queued builder, logs its fields,
 * sends it, then clears the queue and sets the flag under the same lock. Builders sent directly
 * after that do not get those two fields added here.
 */
package com.meta.loader.constant

import androidx.annotation.Keep
import app.env.HostContext
import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.p4n.tags.Initialize
import com.meta.p4n.trace.Logger
import java.util.LinkedList

@Keep
object HotfixEvent {
    val EVENT_HOTFIX_STARTUP = Event("event_hotfix_startup", "热更开始")
    // 模块加载
    val EVENT_HOTFIX_MODULE_LOAD_STARTUP = Event("event_hotfix_module_load_startup", "模块加载开始")
    val EVENT_HOTFIX_MODULE_LOAD_COMPLETE = Event("event_hotfix_module_load_complete", "模块加载完成")


    // 热更请求
    val EVENT_HOTFIX_REQUEST_STARTUP = Event("event_hotfix_request_startup", "热更请求开始")
    val EVENT_HOTFIX_REQUEST_COMPLETE = Event("event_hotfix_request_complete", "热更请求结束")
    // 热更下载
    val EVENT_HOTFIX_DOWNLOAD_STARTUP = Event("event_hotfix_download_startup", "热更下载开始")
    val EVENT_HOTFIX_DOWNLOAD_COMPLETE = Event("event_hotfix_download_complete", "热更下载结束")

    val EVENT_HOTFIX_DOWNLOAD_ZIP_CHECK = Event("event_hotfix_download_zip_check", "热更下载文件检查")


    val EVENT_HOTFIX_OAT_HAPPEN =
        Event("event_hotfix_oat_happen", "android O 以上出现了oat文件")

    private val log = Logger.get("h4x-a7s")

    /**
     * Guarded by its own monitor; holds builders offered before initialize has run.
     */
    private val queue = LinkedList<Analytics.Builder>()

    /**
     * Volatile so the unlocked read in sendByQueue sees the value written inside the lock.
     */
    @Volatile
    private var initialized = false

    @Initialize(async = true, priority = Int.MIN_VALUE)
    @JvmStatic
    fun initialize() {
        synchronized(queue) {
            queue.forEach {
                it.put("process", HostContext.processType.name)
                    .put("debug_mode", HostContext.debugMode)
                    .visitMap { key, v ->
                        log.i(
                            key,
                            v
                        )
                    }
                    .send()
            }
            queue.clear()
            // Setting the flag inside the drain lock means a concurrent sender either enqueues
            // before the drain or sees true afterwards.
            initialized = true
        }
    }

    fun sendByQueue(builder: Analytics.Builder) {
        if (initialized) {
            builder.send()
        } else {
            synchronized(queue) {
                // Checked again because initialize may have finished between the unlocked read and
                // taking the lock; without this a builder could sit in a queue that is never
                // drained again.
                if (initialized) {
                    builder.send()
                } else {
                    queue.offerLast(builder)
                }
            }
        }
    }

}
