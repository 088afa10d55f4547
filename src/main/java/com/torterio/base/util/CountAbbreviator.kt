package com.torterio.base.util

import java.util.Locale

object CountAbbreviator {

    /** Counts from 10000 on in 万 with one decimal (12345 gives "1.2万"), smaller ones as they are. */
    fun abbreviate(count: Number): String {
        val value = count.toLong()
        if (value < 10000) return value.toString()
        return String.format(Locale.US, "%.1f万", value / 10000.0)
    }
}
