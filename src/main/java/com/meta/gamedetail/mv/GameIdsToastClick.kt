/*
 * Click handler that shows the game's gid, package name and CDN URL in a short toast and logs the
 * same text.
 */
package com.meta.gamedetail.mv

import android.view.View
import com.meta.common.utils.ToastUtil
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo

class GameIdsToastClick(private val info: TorteRioInfo) : (View) -> Unit {
    override fun invoke(it: View) {
        val appInfoDesc = "${info.gid} , ${info.packageName} \n${info.cdnUrl}"
        ToastUtil.showShort(appInfoDesc)
        L.d("jdoe_gamedetail", appInfoDesc)
    }
}
