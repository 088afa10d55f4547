/*
 * Sends analytics events of a kind chosen by the caller. One form carries only the search key. The
 * other carries a map of search key, app name and package name.
 */
package search.analytics

import com.meta.analytics.Analytics
import com.meta.analytics.Event

object SearchAnalytics {
    fun reportSearchKey(searchKey: String, kind: Event) {
        Analytics.kind(kind)
            .put("searchKey", searchKey)
            .send()
    }

    fun reportSearchApp(key: String, appName: String, packageName: String, kind: Event) {
        Analytics.kind(kind)
            .put(hashMapOf<String, Any?>().apply {
                put("searchKey", key)
                put("appName", appName)
                put("packageName", packageName)
            })
            .send()
    }
}
