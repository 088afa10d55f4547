/*
 * Adds one to the stored use-day count at most once per calendar day, using the last update
 * timestamp.
 */
package com.meta.nps

import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.DateUtils
import java.util.Calendar

internal inline fun updateUseDays() {
    val mmkv = MMKVManager.getNPSMMKV()
    // 更新使用天数
    val today = Calendar.getInstance().timeInMillis
    val lastTime = mmkv.getLong("key_nps_last_timestamp", 0)
    // A zero timestamp means no earlier update, so the first call always counts a day.
    if (lastTime > 0) {
        if (DateUtils.isSameDay(lastTime, today)) { // 说明当日已更新
            return
        }
    }
    mmkv.putInt("key_nps_use_days", NPSUtil.getUseDays() + 1)
    mmkv.putLong("key_nps_last_timestamp", today)
}
