package app.base.util

import com.torterio.base.util.CountAbbreviator

/**
 * Text helpers of the share templates.
 */
object ShareTextFormats {

    object UnitUtil {
        /** A count of people as shown to them: 12345 gives "1.2万", 123456789 "1.2亿", 999 "999". */
        fun convertPeopleUnit(count: Long): String = when {
            count >= 100_000_000L -> String.format("%.1f亿", count / 100_000_000.0)
            else -> CountAbbreviator.abbreviate(count)
        }
    }

    object RatingFormatter {
        /** A rating as shown, with one decimal ("4.56" gives "4.6"); text that is no number stays as it is. */
        fun parse(rating: String): String = rating.toDoubleOrNull()?.let { String.format("%.1f", it) } ?: rating
    }
}
