package app.core.analytics.event.catalog

import com.meta.analytics.Event

/**
 * Events of the "booked games online" dialog's game grid.
 */
object AnalyticsEvents {

    private val appointmentGameShow = Event("event_appointment_game_show", "预约上线弹窗游戏展示")

    /** A game of the dialog's grid was shown; the report carries its id and 1-based position. */
    fun appointmentGameShow(): Event = appointmentGameShow
}
