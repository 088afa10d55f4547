/*
 * Reads the video ad display interval from a toggle stored under a control key, whose annotation
 * declares it an int with default -1.
 */
package app.config.ad

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object AdConfig {
    @JvmField
    @ToggleControlKey(
        desc = "\"间隔几个视频显示一个广告\\n" +
                "b 填几就代表隔几个视频插入 1 次广告\\n" +
                "当该值小于 1 或大于 99 时，则读取CSV表数值，其他情况该值优先级高于CSV表\"",
        defValue = "-1",
        type = "int"
    )
    var videoAdIntervalKey = "control_video_ad_show_interval"

    /**
     * 读取视频广告展示间隔开关值，默认 -1
     */
    fun getVideoAdShowInterval(): Int {
        // Passes -1 as the fallback, which matches the defValue declared on the key's annotation.
        return ToggleControl.getValue(videoAdIntervalKey, -1)
    }
}
