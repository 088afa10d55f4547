/*
 * Defines the analytics events for lock status checks and sends them through Analytics. sendEvent
 * sends an event either bare or with a parameter map, and can add fields from a LockInfo to that
 * map.
 */
package app.lock.vest.detect

import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.vest.quickstart.lock.AbsLockStatusDetector

/**
 * 锁区模块相关的数据分析
 */
object LockAnalytics {
    private val startCheckEvent = Event("event_vest_start_check_lock", "马甲包开始校验锁区状态")
    private val fromCacheEvent = Event("event_vest_check_lock_from_cache", "马甲包开始从缓存获取锁区状态")
    private val fromCacheResultEvent = Event("event_vest_check_lock_from_cache_result", "马甲包从缓存获取到锁区结果")

    /**
     * Unlike most events here, this one is visible outside the object, so other code can pass it
     * to sendEvent.
     */
    val fromApiEvent = Event("event_vest_check_lock_from_api", "马甲包开始从接口获取锁区状态")
    private val fromApiResultEvent = Event("event_vest_check_lock_from_api_result", "马甲包从接口获取到锁区结果")
    private val fromLocalEvent = Event("event_vest_check_lock_from_local", "马甲包开始从本地获取锁区状态")
    private val fromLocalResultEvent = Event("event_vest_check_lock_from_local_result", "马甲包从本地获取到锁区结果")
    private val needPermissionEvent = Event("event_vest_lock_need_permission", "马甲包校验锁区需要权限")
    val needRetryEvent = Event("event_vest_lock_need_retry", "马甲包锁区需要重试接口")
    private val finishEvent = Event("event_vest_lock_result", "马甲包锁区最终结果")

    /**
     * 发送数据包
     */
    fun sendEvent(event: Event, map: Map<String, Any>? = null, lockInfo: AbsLockStatusDetector.LockInfo? = null) {
        // lockInfo is only used when map is non-null; with a null map the event is sent with no
        // parameters even if lockInfo is given.
        if (map == null) {
            Analytics.kind(event).send()
        } else {
            val builder: Analytics.Builder = Analytics.kind(event).put(map)
            if (lockInfo != null) {
                builder.put("key", lockInfo.key)
                builder.put("isLock", lockInfo.isLock)
                // source is sent by its name rather than as the object itself.
                builder.put("source", lockInfo.source.name)
            }
            builder.send()
        }
    }
}
