package com.meta.analytics

import analytics.toggle.GamePlayTimeStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps, per package, when it was first played and when it was last played (the day's record).
 * Both are JSON maps of package name to a millisecond timestamp in GamePlayTimeStore.
 */
object DailyRecordTimeHelper {

    private val gson = Gson()
    private val mapType = object : TypeToken<HashMap<String, Long>>() {}.type

    @Synchronized
    fun recordDailyTime(packageName: String) {
        val now = System.currentTimeMillis()
        val store = GamePlayTimeStore.instance
        val first = read(store.firstGamePlayTime)
        if (!first.containsKey(packageName)) {
            first[packageName] = now
            store.setFirstGamePlayTime(gson.toJson(first))
        }
        val daily = read(store.dailyGamePlayTime)
        daily[packageName] = now
        store.setDailyGamePlayTime(gson.toJson(daily))
    }

    private fun read(json: String?): HashMap<String, Long> =
        if (json.isNullOrEmpty()) HashMap() else gson.fromJson(json, mapType) ?: HashMap()
}
