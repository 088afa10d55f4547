/*
 * Builds the push-notification-sent event, a new Event on each call.
 */
package lib.app.analytics.event

import com.meta.analytics.Event

/**
 * The push notification's event.
 */
object AnalyticsEvents {

    object Push {
        fun notificationSend() = Event("event_push_notification_send", "推送-发出通知")
    }
}
