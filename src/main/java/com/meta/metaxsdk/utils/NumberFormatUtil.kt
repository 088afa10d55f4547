package com.meta.metaxsdk.utils

object NumberFormatUtil {

    /** A missing or malformed number gives [default]. */
    fun string2Int(text: String?, default: Int = 0): Int = text?.trim()?.toIntOrNull() ?: default
}
