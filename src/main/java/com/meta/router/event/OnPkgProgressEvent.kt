package com.meta.router.event

import com.meta.pojos.TorteRioInfo

/**
 * Posted on EventBus by the download module for every change of a game's download: progress is a
 * fraction from 0 to 1, isUpdate tells an update download from a first one. The sender sets info
 * before posting; code carries the downloader's result code of a failure.
 */
class OnPkgProgressEvent(
    val progress: Float,
    val pkgName: String,
    val status: DownloadStatus,
    val isUpdate: Boolean
) {
    lateinit var info: TorteRioInfo

    var code: Long = 0L

    enum class DownloadStatus {
        LOADING,
        SUCCESS,
        FAILURE,
        INTERRUPT,
        FAKE_INTERRUPT
    }
}
