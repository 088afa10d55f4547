package app.analytics.pipeline.toggle

import com.meta.analytics.Event

/**
 * Events that the analytics interceptors add to.
 */
object AnalyticsEvents {

    /** The version of a game's apk; GameApkVersionInterceptor adds apkVersionName to it. */
    fun gameApkVersionEvent() = Event("event_game_apk_version", "游戏apk版本")
}
