package com.meta.web.ad

/**
 * 下载广告的默认配置。No file holds a config for download ads, so there is none.
 */
object DownloadAdUtil {

    fun getDefaultConfigParams(): String? = null
}
