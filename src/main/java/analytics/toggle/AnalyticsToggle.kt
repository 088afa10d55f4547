/*
 * Reads one boolean remote toggle through ToggleControl, using the companion's
 * sendAnalyticsHostKey string as the key and true as the default.
 */
package analytics.toggle

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

class AnalyticsToggle {

    /**
     * 使用主进程发送埋点开关
     */
    fun isAnalyticsHostEnabled(): Boolean {
        return ToggleControl.getValue(sendAnalyticsHostKey, true)
    }


    companion object {
        /**
         * Single shared instance, created when the companion is first used.
         */
        val instance = AnalyticsToggle()

        @ToggleControlKey(
            defValue = "true",
            type = "boolean",
            desc = "使用主进程发送埋点开关 \n默认 false : 关"
        )
        var sendAnalyticsHostKey: String = "control_send_analytics_host"

    }

}
