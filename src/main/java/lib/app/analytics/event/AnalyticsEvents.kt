package lib.app.analytics.event

import com.meta.analytics.Event

/**
 * The push notification's event, under the names GTPushNotificationUtils reads.
 */
object AnalyticsEvents {
    val x2 = Push

    object Push {
        fun f1() = Event("event_push_notification_send", "推送-发出通知")
    }
}
