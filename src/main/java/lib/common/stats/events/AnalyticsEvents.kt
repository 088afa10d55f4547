package lib.common.stats.events

import com.meta.analytics.Event

/**
 * Events of the video export page (VideoExportActivity), read as AnalyticsEvents.Companion.
 */
class AnalyticsEvents {
    companion object {
        fun exportStart() = Event("event_video_export_start", "视频导出开始")

        fun exportSuccess() = Event("event_video_export_success", "视频导出成功")
    }
}
