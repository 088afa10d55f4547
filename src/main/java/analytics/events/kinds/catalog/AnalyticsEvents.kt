package analytics.events.kinds.catalog

import com.meta.analytics.Event

/**
 * Events about the GeTui user portrait (figure).
 */
object AnalyticsEvents {

    object EVENTS {
        /** The portrait SDK gave this device its giuid. */
        fun figureInitSucceeded() = Event("event_figure_init_succeeded", "个像初始化成功")

        fun figureInitFailed() = Event("event_figure_init_failed", "个像初始化失败")

        /** The upload was answered; "returnCode" tells the result. */
        fun figureUploadResult() = Event("event_figure_upload_result", "个像上传结果")

        fun figureUploadFailed() = Event("event_figure_upload_failed", "个像上传失败")
    }
}
