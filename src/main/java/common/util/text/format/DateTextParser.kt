package common.util.text.format

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date text of the backend's game lists (ServiceGameListEntity.latestPlay) as milliseconds.
 */
object DateTextParser {

    /** "yyyy-MM-dd HH:mm:ss" or a number of milliseconds; 0 for anything else. */
    @JvmStatic
    fun toMillis(text: String?): Long = text?.toLongOrNull()
        ?: runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text!!)!!.time }.getOrDefault(0L)
}
