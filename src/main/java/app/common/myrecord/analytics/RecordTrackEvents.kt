/*
 * Builds a new Event on each call for the edit and share buttons; recordClick is the same object
 * as RecordClick.
 */
package app.common.myrecord.analytics

import com.meta.analytics.Event

/**
 * Events of my recordings (MyRecordVideoPlayActivity's buttons).
 */
object RecordTrackEvents {
    val recordClick = RecordClick

    object RecordClick {
        fun editVideo() = Event("event_my_record_edit_click", "我的录屏-点击编辑")

        fun shareVideo() = Event("event_my_record_share_click", "我的录屏-点击分享")
    }
}
