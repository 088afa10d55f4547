package com.meta.web.ad

/**
 * 下载广告的开关与默认配置。No file holds a toggle or a config for download ads, so they are off
 * and there is no default config.
 */
object DownloadAdUtil {

    fun isEnableDownloadAd(): Boolean = false

    fun getDefaultConfigParams(): String? = null
}
