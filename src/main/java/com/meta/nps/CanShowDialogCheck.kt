/*
 * Decides whether the satisfaction survey may be shown by running gates in a fixed order: NPS
 * enabled, dialog flag, use days, play count, total play time, then saved version. The callback
 * gets false at the first gate that fails, or true once all pass.
 */
package com.meta.nps

import com.meta.common.mmkv.MMKVManager
import com.meta.common.room.MetaDBHelper
import com.meta.p4n.trace.L

internal suspend inline fun canShowDialogCheck(callback: (Boolean) -> Unit) {
    if (NPSUtil.isEnableNPS().not()) {
        callback(false)
        return
    }

    if (NPSUtil.canShowDialog.not()) {
        callback(false)
        return
    }

    val days = NPSUtil.getUseDays()
    val daysConfig = NPSUtil.getUseDaysConfig()
    L.d("NPSUtil.days=$days" + ",config=$daysConfig")
    // Each threshold is a minimum, so equal values pass: 3 days against a config of 3 passes, but
    // 2 fails.
    if (days < daysConfig) {
        callback(false)
        return
    }

    val dao = MetaDBHelper.getTorteRioInfoDao()

    val count = dao.getCountByPlayCount()
    val countConfig = NPSUtil.getPlayCountConfig()
    L.d("NPSUtil.count=$count" + ",config=$countConfig")
    if (count < countConfig) {
        callback(false)
        return
    }

    val allPlayTime = dao.getSumPlayTimeByPlayCount()
    val allPlayTimeConfig = NPSUtil.getPlayTimeConfig()
    L.d("NPSUtil.allPlayTime=$allPlayTime" + ",config=$allPlayTimeConfig")
    if (allPlayTime < allPlayTimeConfig) {
        callback(false)
        return
    }

    val lastVersion =
        MMKVManager.getNPSMMKV().getInt("key_nps_last_version", 0)
    val funVersionConfig = NPSUtil.getFunVersion()
    L.d("NPSUtil.lastVersion=$lastVersion" + ",config=$funVersionConfig")
    // A saved version of 0 means no survey has been recorded yet, so this gate is skipped; a saved
    // 3 blocks configs of 3 or lower, while a config of 4 allows.
    if (lastVersion > 0 && lastVersion >= funVersionConfig) {
        callback(false)
        return
    }

    callback(true) // 允许展示问卷
    L.d("NPSUtil.canShowDialog=true")

}
