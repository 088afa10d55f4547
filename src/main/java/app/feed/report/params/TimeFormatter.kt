/*
 * Turns millisecond durations and timestamps into short localized labels. formatDuration buckets a
 * play time into minutes or hours. formatRelativeTime picks just now, minutes or hours ago,
 * yesterday, the day before yesterday, a month-day form or a full date by comparing calendar
 * fields with the current time. formatDate is the shared SimpleDateFormat wrapper and returns an
 * empty string on any failure.
 */
package app.feed.report.params

import common.support.resource.text.ResourceHelper
import com.meta.common.utils.DateUtils
import com.meta.community.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

object TimeFormatter {
    fun formatDuration(duration: Long): String {
        val timeData = StringBuilder()
        // Zero means never played, 1 to 999 ms shows zero minutes, and anything under a minute
        // shows one minute.
        return if (duration == 0L) {
            ResourceHelper.getString(R.string.user_un_played)
        } else if (1L <= duration && 999 >= duration) {
            timeData.append("0")
                .append(ResourceHelper.getString(R.string.user_minute)).toString()
        } else {
            val second = 60L
            val minute = 60L
            // Example: 5,400,000 ms is 5400 s, or 90 minutes, which exceeds 60 and shows 1 hour
            // through integer division. Exactly 60 minutes still shows as 60 minutes. Negative
            // durations also fall into the one-minute branch.
            val time = duration / 1000
            if (time < second) {
                timeData.append("1")
                    .append(ResourceHelper.getString(R.string.user_minute)).toString()
            } else {
                val minutes = time / second
                if (minutes > minute) {
                    timeData.append(minutes / minute)
                        .append(ResourceHelper.getString(R.string.user_hour)).toString()
                } else {
                    timeData.append(minutes)
                        .append(ResourceHelper.getString(R.string.user_minute)).toString()
                }
            }
        }
    }

    fun formatRelativeTime(date: Date?, withTime: Boolean): String {
        val nowDateTime = GregorianCalendar()
        nowDateTime.time = Date()

        val nowYear = nowDateTime[Calendar.YEAR]
        val nowMonth = nowDateTime[Calendar.MONTH] + 1
        val nowDay = nowDateTime[Calendar.DAY_OF_MONTH]

        val createDate = GregorianCalendar()
        createDate.time = date

        val createYear = createDate[Calendar.YEAR]
        val createMonth = createDate[Calendar.MONTH] + 1
        val createDay = createDate[Calendar.DAY_OF_MONTH]

        // The optional time suffix is added in every branch except the same-day one.
        val createHHmm: String = if (withTime) {
            " ${formatDate(date, "HH:mm")}"
        } else {
            ""
        }

        // Year is compared first, then month and day. Only dates on today's calendar day reach the
        // elapsed-time branch.
        return when {
            nowYear != createYear -> {
                formatDate(date, DateUtils.yearMonthDayPattern) + createHHmm
            }

            nowMonth != createMonth || nowDay != createDay -> {
                // Yesterday and the day before come from a fresh calendar, so month boundaries
                // roll over correctly. The year already matched, so comparing month and day is
                // enough.
                val yesterdaydateTime = GregorianCalendar().apply {
                    add(Calendar.DATE, -1)
                }
                val theDayBeforeYesterdayDateTime = GregorianCalendar().apply {
                    add(Calendar.DATE, -2)
                }
                val yMonth = yesterdaydateTime[Calendar.MONTH] + 1
                val yDay = yesterdaydateTime[Calendar.DAY_OF_MONTH]
                val tyMonth = theDayBeforeYesterdayDateTime[Calendar.MONTH] + 1
                val tDay = theDayBeforeYesterdayDateTime[Calendar.DAY_OF_MONTH]

                when {
                    createMonth == yMonth && createDay == yDay -> "${ResourceHelper.getString(R.string.comm_yesterday)}$createHHmm"
                    createMonth == tyMonth && createDay == tDay -> "${ResourceHelper.getString(R.string.comm_day_before_yesterday)}$createHHmm"
                    else -> "${formatDate(date, DateUtils.monthDayPattern)}$createHHmm"
                }
            }

            else -> {
                // A future date gives a negative difference and shows as just now.
                val millisecondDiffer = nowDateTime.timeInMillis - createDate.timeInMillis
                when {
                    millisecondDiffer < 60000 -> ResourceHelper.getString(R.string.comm_just_now)
                    // The difference is printed as GMT minutes of a Date: 300,000 ms prints "05",
                    // and the leading zero is then dropped.
                    millisecondDiffer in 60000L..3600000L -> {
                        (SimpleDateFormat("mm").apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(millisecondDiffer)) + ResourceHelper.getString(R.string.comm_minute_ago))
                            .let { if (it.startsWith("0")) it.substring(1) else it }
                    }

                    // Example: 7,200,000 ms formats as "02" and becomes "2" plus the hours-ago
                    // text. Exactly 3,600,000 ms is taken by the earlier minute branch.
                    millisecondDiffer in 3600000L..86400000L -> {
                        try {
                            // The difference is formatted as an hour of day in GMT
                            var hour: String = SimpleDateFormat("HH").apply {
                                timeZone = TimeZone.getTimeZone("GMT")
                            }.format(millisecondDiffer) + ResourceHelper.getString(R.string.comm_hour_ago)
                            if (hour.startsWith("0")) {
                                hour = hour.substring(1, hour.length)
                            }
                            hour
                        } catch (e: Exception) {
                            ""
                        }
                    }

                    else -> formatDate(date, "HH:mm")
                }
            }
        }
    }

    fun formatDate(date: Date?, format: String?): String {
        return try {
            // Each call builds a new formatter in the default time zone. A null or invalid
            // pattern, or a null date, yields an empty string.
            SimpleDateFormat(format).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        } catch (e: Exception) {
            ""
        }
    }
}
