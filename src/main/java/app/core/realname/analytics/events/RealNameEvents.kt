package app.core.realname.analytics.events

import com.meta.analytics.Event

/**
 * Events of the real-name flow started from the settings screens.
 */
object RealNameEvents {

    /** The real-name screen answered: from, pkg, code and msg are put by the caller. */
    @JvmField
    val realNameResultEvent = Event("event_real_name_result", "实名认证结果")
}
