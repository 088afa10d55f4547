package com.torterio.base.util

object TextFormatter {

    /** The text as shown in a game cell: without surrounding blanks; null gives "". */
    fun format(text: String?): String = text?.trim() ?: ""
}
