package com.meta.web.ad

/**
 * 下载广告的默认配置。No file holds a config for download ads, so there is none, and with none
 * download ads are off.
 */
object DownloadAdUtil {

    fun getDefaultConfigParams(): String? = null

    fun isEnableDownloadAd(): Boolean = getDefaultConfigParams() != null
}
