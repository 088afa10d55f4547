package app.core.analytics.toggle

import com.meta.analytics.Event

/**
 * Events about the lock requests.
 */
object AnalyticsEvents {

    object kinds {
        /** A lock answer arrived; "status" tells how it was handled. */
        fun lockSuccessStatus() = Event("event_lock_success_status", "锁区请求成功处理状态")
    }
}
