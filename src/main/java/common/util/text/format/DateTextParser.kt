package common.util.text.format

import com.meta.common.utils.DateUtils

/**
 * Date text of the backend's game lists (ServiceGameListEntity.latestPlay) as milliseconds.
 */
object DateTextParser {

    /** "yyyy-MM-dd HH:mm:ss" or a number of milliseconds; 0 for anything else. */
    @JvmStatic
    fun toMillis(text: String?): Long = text?.toLongOrNull()
        ?: runCatching { DateUtils.parseDatetime(text).time }.getOrDefault(0L)
}
