/*
 * Exposes three on/off feature switches, each a key string paired with a getter that reads it
 * through ToggleControl.getValue and falls back to a hard-coded default when the value is missing.
 */
package app.crash.data

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object ToggleKeys {

    /** 外部下载游戏开关，false=关闭 */
    @ToggleControlKey(
        desc = "外部下载开关 \n默认 true : 开",
        type = "boolean",
        defValue = "true"
    )
    /**
     * The keys are var, so reassigning one changes which entry its getter reads from then on.
     */
    var systemInstallAppKey = "control_system_install_app_v2"

    /** 游戏详情页预约和更新开关，false=关闭 */
    @ToggleControlKey(
        desc = "游戏详情页预约和更新开关 \n默认 true : 开",
        type = "boolean",
        defValue = "true"
    )
    var gameDetailSubscribeKey = "control_game_detail_subscribe_or_update"

    /** 游戏闪退再拉起，false=关闭 */
    @ToggleControlKey(
        desc = "游戏闪退再拉起，默认 false：关",
        type = "boolean",
        defValue = "false"
    )
    var gameCrashLaunchAgainKey = "control_game_crash_launch_again"

    fun isSystemInstallAppEnabled(): Boolean {
        // The fallback passed here should match defValue in the annotation above: true here, true
        // for subscribe, false for crash relaunch.
        return ToggleControl.getValue(systemInstallAppKey, true)
    }

    fun isGameDetailSubscribeEnabled(): Boolean {
        return ToggleControl.getValue(gameDetailSubscribeKey, true)
    }

    fun isGameCrashLaunchAgainEnabled(): Boolean {
        return ToggleControl.getValue(gameCrashLaunchAgainKey, false)
    }
}
