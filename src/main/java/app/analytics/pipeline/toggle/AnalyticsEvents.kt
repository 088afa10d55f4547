package app.analytics.pipeline.toggle

import com.meta.analytics.Event

/**
 * Events that the analytics interceptors add to.
 */
object AnalyticsEvents {

    /** The version of a game's apk; GameApkVersionInterceptor adds apkVersionName to it. */
    fun gameApkVersionEvent() = Event("event_game_apk_version", "游戏apk版本")

    /** A call slower than 500 ms (ApiReportInterceptor). */
    fun apiSlowEvent() = Event("event_api_slow", "接口耗时过长")

    /** A failed call: no answer, or code 404, 500 or 502 (ApiReportInterceptor). */
    fun apiFailEvent() = Event("event_api_fail", "接口请求失败")
}
