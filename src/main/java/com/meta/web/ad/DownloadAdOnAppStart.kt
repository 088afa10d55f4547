/*
 * Saves the current time as the first download-ad timestamp, but only when download ads are
 * enabled.
 */
package com.meta.web.ad

import com.meta.common.mmkv.MMKVManager
import com.meta.p4n.trace.L
import java.util.Calendar

/**
 * DownloadAdUtil.onAppStart 中启动的协程：开启下载广告时记录首次时间戳
 */
suspend fun downloadAdOnAppStart() {
    if (!DownloadAdUtil.isEnableDownloadAd()) {
        return
    }
    L.d("DownloadAdUtil.onAppStart")
    val mmkv = MMKVManager.getLoadGameMMKV()
    val firstTimestamp = mmkv.getLong("key_download_ad_first_timestamp", 0)
    // Zero or below, including the default for a missing key, means unset, so later starts never
    // overwrite the first time.
    if (firstTimestamp <= 0) {
        mmkv.putLong("key_download_ad_first_timestamp", Calendar.getInstance().timeInMillis)
    }
}
