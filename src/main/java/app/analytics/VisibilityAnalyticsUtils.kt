/*
 * Reports when a View becomes visible or invisible to VisibilityAnalyticsManager. The key is built
 * from the View's class simple name plus its hashCode, so both calls for one View share a key.
 */
package app.analytics

import android.view.View
import com.meta.analytics.VisibilityAnalyticsManager

/**
 * For example, a View of class Foo whose hashCode is 42 gets the key "Foo42".
 */
fun getAnalyticsKey(target: Any) = target.javaClass.simpleName + target.hashCode()

fun reportKindVisible(target: View, name: String) {
    VisibilityAnalyticsManager.kindVisible(getAnalyticsKey(target), name)
}

fun reportKindInvisible(target: View, map: Map<String, String>?) {
    VisibilityAnalyticsManager.kindInvisible(getAnalyticsKey(target), map)
}

fun reportKindInvisibleWithKey(
    target: View,
    key: String,
    map: Map<String, String>? = null,
) {
    VisibilityAnalyticsManager.kindInvisible(key, map)
}
