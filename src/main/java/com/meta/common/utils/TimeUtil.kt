package com.meta.common.utils

import java.util.Locale

object TimeUtil {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on, e.g. 75000 gives "01:15".
     */
    fun getVideoDuration(duration: Long): String {
        val seconds = duration / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val rest = seconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, rest)
        }
    }
}
