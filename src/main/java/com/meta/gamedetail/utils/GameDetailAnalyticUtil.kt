/*
 * Tracks game detail visits per package in two stored collections. One is a set of packages whose
 * first bottom-button click was already reported, and the other is a count of entries per package.
 * Each is loaded lazily from JSON in GameDetailPrefs, changed in memory, written back as JSON
 * after every change, and followed by an analytics event. If the stored JSON throws while parsing,
 * the stored value is reset and an empty collection is used.
 */
package com.meta.gamedetail.utils

import app.gamedetail.GameDetailEvents
import app.gamedetail.GameDetailPrefs
import app.report.params.ReportParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.Analytics
import com.meta.common.record.ResIdBean
import com.meta.p4n.trace.L

object GameDetailAnalyticUtil {
    /**
     * Lazy, so Gson is only created when one of the collections is first loaded.
     */
    private val gson by lazy { Gson() }

    private val enteredGamesMap by lazy {
        loadEnteredGamesMap()
    }

    private fun loadEnteredGamesMap(): HashMap<String, Int> = try {
        // The TypeToken keeps the generic type so Gson builds a HashMap<String, Int>.
        val type = object : TypeToken<HashMap<String, Int>>() {}.type
        gson.fromJson<HashMap<String, Int>>(GameDetailPrefs.INSTANCE.getEnterCount(), type)
    } catch (e: Exception) {
        // Clears the stored value so the next load does not throw again.
        GameDetailPrefs.INSTANCE.resetEnterCount()
        HashMap<String, Int>()
    }

    private val clickedGameBtTimesSet by lazy {
        loadClickedGameBtTimesSet()
    }

    private fun loadClickedGameBtTimesSet(): MutableSet<String> = try {
        val type = object : TypeToken<MutableSet<String>>() {}.type
        gson.fromJson<MutableSet<String>>(GameDetailPrefs.INSTANCE.getFirstClickedPackageName(), type)
    } catch (e: Exception) {
        GameDetailPrefs.INSTANCE.setFirstClickedPackageName(null)
        mutableSetOf<String>()
    }

    fun recordGameEntered(packageName: String, bean: ResIdBean?) {
        // Only the first call for a package saves it and sends the event; the set is stored, so
        // this holds across restarts too.
        if (!clickedGameBtTimesSet.contains(packageName)) {
            clickedGameBtTimesSet.add(packageName)
            L.d("entered_game_detail 首次进入，将游戏包名加入保存的set", clickedGameBtTimesSet)
            GameDetailPrefs.INSTANCE.setFirstClickedPackageName(gson.toJson(clickedGameBtTimesSet))
            Analytics.kind(GameDetailEvents.instance.firstClickGameBottomButton)
                .put("packageName", packageName)
                .put("gameId", bean?.gameId)
                .send()
        }
    }

    fun recordGameEnteredTimes(packageName: String, bean: ResIdBean?) {
        // An unseen package starts at 0. For example, a stored 2 becomes 3, and 3 is both saved
        // and sent as enteredTimes.
        val enterCnt = enteredGamesMap[packageName] ?: 0
        enteredGamesMap[packageName] = enterCnt + 1

        L.d("entered_game_detail map", enteredGamesMap)

        // The whole map is written back on every call.
        GameDetailPrefs.INSTANCE.setEnterCount(gson.toJson(enteredGamesMap))

        Analytics.kind(GameDetailEvents.instance.appDetail)
            .put("gPkgName", packageName)
            .put("enteredTimes", enterCnt + 1)
            .put(ReportParams.buildParams(bean))
            .send()
    }
}
