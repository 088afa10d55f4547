/*
 * Holds the toggle keys for download behaviour and reads their current values through
 * ToggleControl, with each getter passing its own fallback default. getReplaceApkUrl looks up a
 * per-game override URL and returns it only when it passes basic checks.
 */
package app.analytics.download

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey
import com.meta.p4n.trace.L

/**
 * 统一管理下载相关的开关配置
 */
object DownloadToggles {

    @JvmField
    @ToggleControlKey(
        defValue = "true",
        type = "boolean",
        desc = "游戏下载使用na开关 \n默认 true : 开"
    )
    var keyDownloadUseNa = "control_download_use_na"

    @JvmField
    @ToggleControlKey(
        defValue = "true",
        type = "boolean",
        desc = "游戏下载使用外链开关 \n默认 false : 关"
    )
    var keyDownloadUseExternalLink = "control_download_use_external_link"

    @JvmField
    @ToggleControlKey(
        defValue = "false",
        type = "boolean",
        desc = "拆包开关 true开 false关"
    )
    var keyUnpacking = "control_unpacking"

    fun isUnpackingEnabled(): Boolean = ToggleControl.getValue(keyUnpacking, false)

    fun isDownloadUseNaEnabled(): Boolean = ToggleControl.getValue(keyDownloadUseNa, true)

    fun isDownloadUseExternalLinkEnabled(): Boolean = ToggleControl.getValue(keyDownloadUseExternalLink, true)

    fun getReplaceApkUrl(gid: Long): String? {
        // Non-positive game ids have no override key.
        if (gid <= 0) return null
        val key = "prefix_control_apk_url_$gid"
        val apkUrl = ToggleControl.getValue(key, "")
        L.d("DownloadApkUrlUtils", "getReplaceApkUrl", "gid", gid, "apkUrl", apkUrl)
        // Rejects null, empty and any value not starting with lowercase "http": "https..." passes,
        // while "HTTP..." or "ftp..." returns null.
        if (apkUrl == null || apkUrl.isEmpty() || !apkUrl.startsWith("http", ignoreCase = false)) {
            return null
        }
        return apkUrl
    }
}
