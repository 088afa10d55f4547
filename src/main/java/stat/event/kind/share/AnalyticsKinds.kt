package stat.event.kind.share

import com.meta.analytics.Event

/**
 * Events about sharing.
 */
object AnalyticsKinds {

    object SHARE {
        /** A share was shown, e.g. a game opened from a shared link was launched. */
        fun kindName() = Event("event_share_show", "分享曝光")
    }
}
