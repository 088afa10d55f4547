package app.feed.common

import com.torterio.base.util.CountAbbreviator

object FeedCountFormats {

    object UnitUtil {
        /** A count as the lists show it: from 10000 on in 万 (12345 gives "1.2万"). */
        fun formatCount(count: Int): String = CountAbbreviator.abbreviate(count)
    }
}
