package shared.common.analytics.event

import com.meta.analytics.Event

/**
 * Events of the image clip page (ClipImageActivity).
 */
object AnalyticsConstants {
    fun eventClipConfirm() = Event("event_clip_img_confirm", "图片裁剪-确认")
    fun eventClipConfirmFromChange() = Event("event_clip_img_confirm_from_change", "图片裁剪-更换后确认")
}
