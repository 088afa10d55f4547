/*
 * On every activity resume, counts the use day. If a game paused less than 2 seconds earlier,
 * clears that status and shows the survey when the gate check allows it.
 */
package com.meta.nps

import android.app.Activity
import com.meta.common.base.BaseKtActivity
import com.meta.p4n.trace.L
import java.util.Calendar

suspend inline fun onActivityResumedCheck(activity: Activity) {

    if (NPSUtil.isEnableNPS().not()) return

    NPSUtil.updateUseDays() // 更新使用天数

    // Use days count for any activity, but only a BaseKtActivity can show the dialog.
    if (activity !is BaseKtActivity) return

    val dTime = Calendar.getInstance().timeInMillis - NPSUtil.lastGameTimestamp
    L.d("NPSUtil.onActivityResumed=" + NPSUtil.lastGameStatus + ",dTime=" + dTime)
    if (NPSUtil.lastGameStatus == "onPause" && dTime < 2000) // < 2 s内再次拉起
    {
        // Cleared first so a later resume no longer matches the pause.
        NPSUtil.lastGameStatus = "" // 重置状态
        NPSUtil.canShowDialog { allowed ->
            if (allowed) {
                NPSUtil.showDialog(activity) // 显示问卷
            }
        }
    }

}
