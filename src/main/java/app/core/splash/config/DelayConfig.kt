package app.core.splash.config

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

/**
 * How long after start the deferred start-up tasks wait for the splash screen, read from the
 * remote toggles. 0 (the default) lets InitializeHandler use its own 4 seconds.
 */
object DelayConfig {

    @JvmField
    @ToggleControlKey(
        defValue = "0",
        desc = "开屏后延迟执行低优先级初始化任务的时间(ms)\n默认0，即4秒",
        type = "long"
    )
    var SPLASH_INIT_DELAY = "control_splash_init_delay"

    fun delay(): Long = ToggleControl.getValue(SPLASH_INIT_DELAY, 0L)
}
