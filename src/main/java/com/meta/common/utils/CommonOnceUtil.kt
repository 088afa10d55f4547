package com.meta.common.utils

import com.meta.common.mmkv.MMKVManager
import com.meta.common.mmkv.MetaKV

object CommonOnceUtil {

    /**
     * True only the first time ever for this key.
     */
    fun once(key: String): Boolean = MMKVManager.once("id_common_once", key)

    /**
     * True the first time each calendar day for this key. The time of that call is kept in MetaKV
     * under "day_once_by_timestamp_" + key; writing 0 there makes the next call true again.
     */
    fun dayOnce(key: String): Boolean {
        val timestampKey = "day_once_by_timestamp_$key"
        val now = System.currentTimeMillis()
        val last = MetaKV.getLong(timestampKey, 0L)
        if (last > 0 && DateUtils.isSameDay(last, now)) {
            return false
        }
        MetaKV.putLong(timestampKey, now)
        return true
    }
}
