package com.meta.common.ext

/**
 * dp to px, the same as [Int.dp], in the three forms callers use: getDp(16), 16.getDp and
 * 16.getDp().
 */
fun getDp(value: Int): Int = value.dp

val Int.getDp: Int
    get() = dp

// Renamed on the JVM only: it would otherwise clash with getDp(Int) above.
@JvmName("dpOf")
fun Int.getDp(): Int = dp
