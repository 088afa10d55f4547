/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone, and compares
 * timestamps by calendar day. A new formatter is made on each call, so no formatter is shared
 * between calls. Every day comparison goes through isSameDay, and isToday and getDay build on it.
 */
package com.meta.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates in the device's time zone.
 */
object DateUtils {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the length of one day with no clock change.
     */
    const val ONE_DAY = 24 * 60 * 60 * 1000L
    const val yearMonthDayPattern = "yyyy-MM-dd"
    const val monthDayPattern = "MM-dd"
    private const val datetimePattern = "yyyy-MM-dd HH:mm:ss"

    /**
     * Today as "yyyy-MM-dd".
     */
    fun getCurrentDate(): String = format(Date(), yearMonthDayPattern)

    /**
     * A timestamp in milliseconds as "yyyy-MM-dd HH:mm".
     */
    fun convertDate(time: Long): String = format(Date(time), "yyyy-MM-dd HH:mm")

    fun Date2String(calendar: Calendar, pattern: String): String = format(calendar.time, pattern)

    /**
     * Parses "yyyy-MM-dd HH:mm:ss".
     */
    @Throws(ParseException::class)
    fun parseDatetime(datetime: String?): Date {
        // Text that does not start with the pattern throws ParseException; trailing text after a
        // match is ignored.
        return SimpleDateFormat(datetimePattern, Locale.getDefault()).parse(datetime)
    }

    fun isSameDay(time1: Long, time2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 }
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 the next
        // morning are different days, and the same date in two different years also differs.
        return c1[Calendar.YEAR] == c2[Calendar.YEAR] && c1[Calendar.DAY_OF_YEAR] == c2[Calendar.DAY_OF_YEAR]
    }

    fun isToday(time: Long): Boolean = isSameDay(time, System.currentTimeMillis())

    /**
     * Today's local midnight in milliseconds.
     */
    fun getToday0Mills(): Long {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * The day of a timestamp in milliseconds: "今天", "昨天", "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    fun getDay(time: Long): String {
        // Now minus one calendar day; only its date matters, because isSameDay ignores the time of
        // day.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        val date = Calendar.getInstance().apply { timeInMillis = time }
        return when {
            isToday(time) -> "今天"
            isSameDay(time, yesterday.timeInMillis) -> "昨天"
            // This check comes after the today and yesterday checks, so any other timestamp from
            // this year gives, for example, "03-14".
            date[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR] -> format(date.time, monthDayPattern)
            else -> format(date.time, yearMonthDayPattern)
        }
    }

    /**
     * Inclusive at both ends.
     */
    fun between(start: Date, end: Date, date: Date): Boolean = !date.before(start) && !date.after(end)

    fun isAfter(date: Date, other: Date): Boolean = date.after(other)

    fun isBefore(date: Date, other: Date): Boolean = date.before(other)

    private fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
