package com.meta.common.utils

import com.meta.common.mmkv.MetaKV

/**
 * How often and on which days the app is used, kept in MetaKV.
 */
object UseDaysUtil {
    private const val KEY_OPEN_TIMES = "key_use_days_open_times"
    private const val KEY_LAST_DAY = "key_use_days_last_day"

    /**
     * One open is counted per process, on first use here.
     */
    private val countedOpenTimes: Int by lazy {
        val times = MetaKV.getInt(KEY_OPEN_TIMES, 0) + 1
        MetaKV.putInt(KEY_OPEN_TIMES, times)
        times
    }

    /**
     * Number of app opens so far, this one included.
     */
    fun getOpenTimes(): Int = countedOpenTimes

    /**
     * True on the first call of each calendar day, false on the later calls of that day.
     */
    fun isNewDay(): Boolean {
        val today = DateUtils.getCurrentDate()
        if (today == MetaKV.getString(KEY_LAST_DAY, "")) {
            return false
        }
        MetaKV.putString(KEY_LAST_DAY, today)
        return true
    }
}
