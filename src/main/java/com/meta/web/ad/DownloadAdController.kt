package com.meta.web.ad

import androidx.appcompat.app.AppCompatActivity
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.event.OnPkgProgressEvent

/**
 * The ad shown while a game that a web page started downloads (only while download ads are on,
 * DownloadAdUtil). It follows the game's download from [progress]; the ads proxy that would show
 * the ad is not in the build, so there is no ad to show, as when the ad SDK answers "no ad".
 */
class DownloadAdController(
    val activity: AppCompatActivity,
    val torteRioInfo: TorteRioInfo,
    val resIdBean: ResIdBean,
    var progress: Long,
) {

    fun onPkgProgress(event: OnPkgProgressEvent) {
        if (event.pkgName != torteRioInfo.packageName) return
        progress = (event.progress * 100).toLong()
    }
}
