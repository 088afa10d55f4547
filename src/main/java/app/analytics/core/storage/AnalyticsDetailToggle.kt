/*
 * Reads the boolean toggle that decides whether detailed analytics is on, passing false as the
 * default.
 */
package app.analytics.core.storage

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

/**
 * 埋点详情开关
 */
object AnalyticsDetailToggle {
    @JvmField
    @ToggleControlKey(
        desc = "埋点细化开关 \n默认 false : 关",
        defValue = "false",
        type = "boolean"
    )
    /**
     * The key is a public mutable JVM field, so its value can be changed at runtime.
     */
    var TOGGLE_KEY = "control_need_analytics_detail"

    fun isAnalyticsDetailEnabled(): Boolean {
        return ToggleControl.getValue(TOGGLE_KEY, false)
    }
}
