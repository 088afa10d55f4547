/*
 * Holds one preload entry: the original URL, the proxy URL and a mutable status.
 */
package app.video.preload

/**
 * Status starts IDLE.
 */
data class PreloadVideoWrapper(val url: String, val proxyUrl: String, var status: Int = STATUS_IDLE) {

    /**
     * acquireIdle moves the status from IDLE to LOADING, and evictOldest sets it to ABORTED.
     */
    companion object {
        // 等待加载
        const val STATUS_IDLE = 0
        // 正在加载
        const val STATUS_LOADING = 1
        // 已中止
        const val STATUS_ABORTED = 2
    }

}
