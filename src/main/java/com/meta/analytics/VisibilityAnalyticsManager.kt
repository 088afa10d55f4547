/*
 * Tracks how long activities and fragments stay visible, sending a visible event when one appears
 * and an invisible event with the elapsed time when it goes away. init registers observer
 * callbacks that derive a string key from each page and call kindVisible or kindInvisible. The
 * shared map holds one record per currently visible key: kindVisible adds it and stamps the start
 * times, and kindInvisible measures the interval, sends it, and removes the entry. viewInvisible
 * walks a view tree in a coroutine and reports descendants whose keys are still present.
 */
package com.meta.analytics

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.analytics.getAnalyticsKey
import app.analytics.reportKindInvisibleWithKey
import app.analytics.common.toggle.AnalyticsEvents
import app.analytics.lifecycle.page.observer.ActivityVisibilityObserver
import app.analytics.lifecycle.page.observer.FragmentVisibilityObserver
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
object VisibilityAnalyticsManager {

    /**
     * An entry exists only between kindVisible and kindInvisible for a key, so presence means
     * "currently visible". ConcurrentHashMap rejects null values, which is why the non-null
     * assertions on lookups hold.
     */
    private val map: ConcurrentHashMap<String, VisibilityRecord?> = ConcurrentHashMap()

    @Initialize(priority = 1000, process = ProcessType.H)
    @JvmStatic
    fun init() {
        // Null pages are skipped before a key is derived.
        ActivityVisibilityObserver.onVisible { activity, mActivityName ->
            activity ?: return@onVisible
            kindVisible(getAnalyticsKey(activity), mActivityName)
        }
        ActivityVisibilityObserver.onInvisible { activity, _, _, dataMap ->
            activity ?: return@onInvisible
            kindInvisible(getAnalyticsKey(activity), dataMap)
        }
        // Registered without reporting anything
        ActivityVisibilityObserver.onRealVisible { _, _ ->
        }

        FragmentVisibilityObserver.onVisible { fragment, mFragmentName ->
            fragment ?: return@onVisible
            kindVisible(getAnalyticsKey(fragment), mFragmentName)
        }
        FragmentVisibilityObserver.onInvisible { fragment, _ ->
            fragment ?: return@onInvisible
            kindInvisible(getAnalyticsKey(fragment))
        }
    }

    private fun viewInvisible(view: View) {
        // Returns before launching a coroutine when nothing is being tracked.
        if (map.isEmpty()) {
            return
        }
        // The walk and reports run on GlobalScope's default dispatcher, so the caller returns
        // before any event is sent.
        GlobalScope.launch {
            val list = getAllChildView(view)
            list.forEach { viewVisibility ->
                if (map.isEmpty()) {
                    return@launch
                }
                val realKey = getAnalyticsKey(viewVisibility)
                if (map.containsKey(realKey)) {
                    reportKindInvisibleWithKey(viewVisibility, realKey)
                }
            }
        }
    }

    /**
     * Pre-order depth-first, excluding the root: a root with children A (holding A1) and B yields
     * [A, A1, B]. A view that is not a ViewGroup yields an empty list.
     */
    suspend fun getAllChildView(view: View): List<View> {
        val list = ArrayList<View>()
        if (view !is ViewGroup) {
            return list
        }
        for (i in 0 until view.childCount) {
            val viewChild = view.getChildAt(i)
            list.add(viewChild)
            list.addAll(getAllChildView(viewChild))
        }
        return list
    }

    fun kindInvisible(key: String, dataMap: Map<String, String>? = null) {
        // Unknown keys are ignored, so a repeated invisible callback sends one event.
        if (!map.containsKey(key)) {
            return
        }
        val record = map[key]!!
        record.markInvisible()
        val json = record.toMap()
        L.d("VisibilityAnalyticsManager.kindInvisible=$json, extra=$dataMap")
        Analytics.kind(AnalyticsEvents.Visibility.eventInvisible)
                .put(json)
                .put(dataMap)
                .send()
        // Removal lets the next kindVisible for this key start a fresh record.
        map.remove(key)
    }

    fun kindVisible(key: String, name: String) {
        // A key already visible is ignored, keeping the first start time.
        if (map.containsKey(key)) {
            return
        }
        if (map[key] == null) {
            map[key] = VisibilityRecord(key = key, name = name)
        }
        val record = map[key]!!
        record.markVisible()
        val json = record.toMap()
        L.d("VisibilityAnalyticsManager.kindVisible=$json")
        Analytics.kind(AnalyticsEvents.Visibility.eventVisible).put(json).send()
    }

    class VisibilityRecord(key: String, val name: String) {
        var visibleTimestamp = 0L
        /**
         * elapsedRealtime is monotonic and unaffected by wall-clock changes, so the interval uses
         * it while visibleTimestamp records wall-clock time.
         */
        private var visibleStartRealtime = 0L
        var visibleInterval = 0L
            private set

        fun markVisible() {
            visibleTimestamp = System.currentTimeMillis()
            visibleStartRealtime = SystemClock.elapsedRealtime()
        }

        fun markInvisible(): VisibilityRecord {
            // For example, a start of 10000 and a current value of 13500 give 3500 ms.
            visibleInterval = SystemClock.elapsedRealtime() - visibleStartRealtime
            return this
        }

        fun toMap(): Map<String, Any> {
            return mapOf(
                "name" to name,
                "visibleTimestamp" to visibleTimestamp,
                "visibleInterval" to visibleInterval
            )
        }
    }
}
