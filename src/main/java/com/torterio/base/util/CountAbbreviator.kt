package com.torterio.base.util

import java.util.Locale

object CountAbbreviator {

    /** Counts from 10000 on in 万 with one decimal (12345 gives "1.2万"), smaller ones as they are. */
    fun abbreviate(count: Number): String {
        val value = count.toLong()
        if (value < 10000) return value.toString()
        return String.format(Locale.US, "%.1f万", value / 10000.0)
    }

    /** As [abbreviate], with [unit] in place of 万 (12345 and "w" give "1.2w"). */
    fun format(count: Number, unit: String): String {
        val value = count.toLong()
        if (value < 10000) return value.toString()
        return String.format(Locale.US, "%.1f%s", value / 10000.0, unit)
    }

    /** A file size in bytes as megabytes with one decimal (5242880 gives "5.0M"); null gives "0.0M". */
    fun formatFileSize(bytes: Long?): String =
        String.format(Locale.US, "%.1fM", (bytes ?: 0L) / (1024.0 * 1024.0))

    /** A download count as [abbreviate] writes it; null counts as 0. */
    fun formatDownloadCount(count: Long?): String = abbreviate(count ?: 0L)
}
