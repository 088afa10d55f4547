/*
 * Keeps per-name recommendation values in AppPrefs: a daily request counter and a stored red id.
 */
package app.home.dislike

import app.home.analytics.AppPrefs
import com.meta.common.utils.DateUtils

object RecommendPrefs {

    private fun redIdKey(name: String): String {
        return "recommend_" + name + "_redid"
    }

    /**
     * Returns the count read before incrementing; the current date in the key restarts counting
     * for each day and name.
     */
    fun takeRequestCount(libra: String): Int {
        val key = "key_recommend_request_count_" + libra + "_" + DateUtils.getCurrentDate()
        val currentCount: Int = AppPrefs.getCountForKey(key)
        AppPrefs.incrementCount(key)
        return currentCount
    }

    fun getRedId(libra: String): String {
        val key = redIdKey(name = libra)
        return AppPrefs.getStringOrEmpty(key)
    }

    fun setRedId(libra: String, value: String?) {
        val key = redIdKey(name = libra)
        AppPrefs.putStringOrEmpty(key, value)
    }
}
