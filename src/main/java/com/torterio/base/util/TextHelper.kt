package com.torterio.base.util

object TextHelper {

    /** The text cut to maxLength characters, with "..." after a cut when withDots; null gives "". */
    fun ellipsize(text: String?, maxLength: Int, withDots: Boolean): String {
        if (text == null) return ""
        if (text.length <= maxLength) return text
        return text.take(maxLength) + if (withDots) "..." else ""
    }
}
