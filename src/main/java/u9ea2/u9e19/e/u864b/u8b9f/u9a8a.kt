package u9ea2.u9e19.e.u864b.u8b9f

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date text of the backend's game lists (ServiceGameListEntity.latestPlay) as milliseconds.
 */
class u9a8a {

    object 骊 {
        /** "yyyy-MM-dd HH:mm:ss" or a number of milliseconds; 0 for anything else. */
        @JvmStatic
        fun 骊(text: String?): Long = text?.toLongOrNull()
            ?: runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text!!)!!.time }.getOrDefault(0L)
    }
}
