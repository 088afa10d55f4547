/*
 * Declares the remote toggle keys for splash ads, each annotated with its default and type. Typed
 * getters read these keys through ToggleControl.
 */
package app.melvozo.event

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object SplashAdToggles {

    @JvmField
    @ToggleControlKey(
        defValue = "true",
        desc = "是否展示我们的开屏广告\n默认true",
        type = "boolean"
    )
    var META_SPLASH_AD = "control_meta_splash_ad"


    @JvmField
    @ToggleControlKey(
        defValue = "false",
        desc = "是否展示头条开屏广告\n默认false",
        type = "boolean"
    )
    var TOUTIAO_SPLASH_AD = "control_toutiao_splash_ad"

    @JvmField
    @ToggleControlKey(
        defValue = "10",
        desc = "头条开屏广告时间间隔min\n默认10",
        type = "int"
    )
    var TOUTIAO_SPLASH_AD_INTERVAL = "control_toutiao_splash_ad_interval"


    @JvmField
    @ToggleControlKey(
        defValue = "5",
        desc = "头条开屏广告时间每日次数\n默认5",
        type = "int"
    )
    var TOUTIAO_SPLASH_AD_TIMES = "control_toutiao_splash_ad_times"

    /**
     * Each getter's fallback matches its annotation's defValue: true for META_SPLASH_AD, false for
     * TOUTIAO_SPLASH_AD, 10 for the interval and 5 for the daily times.
     */
    fun isMetaSplashAdEnabled(): Boolean {
        return ToggleControl.getValue(META_SPLASH_AD, true)
    }

    /**
     * The interval and times keys are declared with type int, so they are read with Int fallbacks.
     */
    fun getToutiaoSplashAdTimes(): Int {
        return ToggleControl.getValue(TOUTIAO_SPLASH_AD_TIMES, 5)
    }

    fun getToutiaoSplashAdInterval(): Int {
        return ToggleControl.getValue(TOUTIAO_SPLASH_AD_INTERVAL, 10)
    }

    fun isToutiaoSplashAdEnabled(): Boolean {
        return ToggleControl.getValue(TOUTIAO_SPLASH_AD, false)
    }

}
