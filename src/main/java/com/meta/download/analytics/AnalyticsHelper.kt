package com.meta.download.analytics

import app.analytics.download.DownloadAnalytics
import app.analytics.download.DownloadProgressStore
import com.meta.analytics.Analytics

/**
 * Times each game download and reports how it ended with the "download" event. The times of the
 * steps are kept in DownloadProgressStore by package, so a download resumed after an interrupt
 * keeps its start.
 */
object AnalyticsHelper {

    val instance get() = this

    /** The user (or a pre-download) asked for the game. */
    fun trackStart(pkgName: String, showProgress: Boolean) {
        DownloadProgressStore.setLong(key(pkgName, "start"), System.currentTimeMillis())
    }

    /** The checks passed and the download itself begins. */
    fun trackDownload(pkgName: String, showProgress: Boolean, isUpdate: Boolean = false) {
        DownloadProgressStore.setLong(key(pkgName, "download"), System.currentTimeMillis())
        DownloadProgressStore.setLong(key(pkgName, "first_progress"), 0L)
    }

    /** Called for every progress with bytes; only the first one after [trackDownload] is kept. */
    fun trackProgress(pkgName: String, showProgress: Boolean) {
        val firstKey = key(pkgName, "first_progress")
        if (DownloadProgressStore.getLong(firstKey) == 0L) {
            DownloadProgressStore.setLong(firstKey, System.currentTimeMillis())
        }
    }

    /**
     * Sends the "download" event with [status] (0 failure, 1 success, 2 interrupt) and the times in
     * milliseconds that are known: from start to download, from download to the first progress,
     * and from download to now. A success or failure ends the download and clears its times.
     */
    fun trackStatus(pkgName: String, status: Int, showProgress: Boolean, isUpdate: Boolean) {
        val now = System.currentTimeMillis()
        val start = DownloadProgressStore.getLong(key(pkgName, "start"))
        val download = DownloadProgressStore.getLong(key(pkgName, "download"))
        val firstProgress = DownloadProgressStore.getLong(key(pkgName, "first_progress"))
        val builder = Analytics.kind(DownloadAnalytics.downloadEvent)
            .put("pkgName", pkgName)
            .put("status", status)
            .put("showProgress", showProgress)
            .put("isUpdate", isUpdate)
        if (start > 0 && download >= start) {
            builder.put("prepareTime", download - start)
        }
        if (download > 0) {
            builder.put("downloadTime", now - download)
            if (firstProgress >= download) {
                builder.put("firstProgressTime", firstProgress - download)
            }
        }
        builder.send()
        if (status != 2) {
            DownloadProgressStore.setLong(key(pkgName, "start"), 0L)
            DownloadProgressStore.setLong(key(pkgName, "download"), 0L)
            DownloadProgressStore.setLong(key(pkgName, "first_progress"), 0L)
        }
    }

    private fun key(pkgName: String, step: String) = "download_time_${step}_$pkgName"
}
