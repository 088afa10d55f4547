/*
 * Formats positive counts through UnitUtil and returns the caller's placeholder word for zero or
 * negative counts.
 */
package app.feed.report.params

import app.feed.common.FeedCountFormats.UnitUtil

object CountFormatter {
    fun formatCountOrDefault(count: Int, noCountWord: String): String {
        return if (count > 0) {
            UnitUtil.formatCount(count)
        } else {
            noCountWord
        }
    }
}
