/*
 * Defines the analytics events, each with an id and a Chinese label, that are reported when
 * starting, stopping, saving or finishing a recording fails.
 */
package com.meta.record.constants

import com.meta.analytics.Event

/**
 * 屏幕录制数据打点
 */
object RecordEvent {

    val EVENT_START_RECORD_FAILED = Event("event_start_record_failed", "开始录屏失败")
    val EVENT_STOP_RECORD_FAILED = Event("event_stop_record_failed", "停止录屏失败")
    val EVENT_SAVE_RECORD_FAILED = Event("event_save_record_failed", "保存录屏失败")
    val EVENT_FINISH_RECORD_FAILED = Event("event_finish_record_failed", "结束录屏失败")
}
