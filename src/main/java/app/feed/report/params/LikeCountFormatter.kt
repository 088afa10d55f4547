/*
 * Shortens like counts with format strings that take a float: 25000 passes 2.5 to the ten-thousand
 * string and 1500 passes 1.5 to the thousand string. Below 1000 the plain number is returned.
 */
package app.feed.report.params

import android.content.Context
import com.meta.community.R

object LikeCountFormatter {
    fun formatLikeCount(context: Context, count: Int): String {
        return if (count >= 10000) {
            context.getString(R.string.article_like_count_ten_thousand, count / 10000.0f)
        } else if (count >= 1000) {
            context.getString(R.string.article_like_count_thousand, count / 1000.0f)
        } else {
            "" + count.toString()
        }
    }
}
