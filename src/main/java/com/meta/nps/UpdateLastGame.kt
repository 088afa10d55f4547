/*
 * Records the latest game status and its time for onActivityResumedCheck, and enables the dialog
 * when a game resumes.
 */
package com.meta.nps

import java.util.Calendar

suspend inline fun updateLastGame(status: String) {
    if (NPSUtil.isEnableNPS().not()) return

    if ("onResume" == status) {
        NPSUtil.enableDialog() // 游戏拉起后启用弹窗
    }

    NPSUtil.lastGameStatus = status // 更新最后游戏状态
    NPSUtil.lastGameTimestamp = Calendar.getInstance().timeInMillis
}
