package app.base.core

/**
 * Text-to-number reading for the real-name limits, which the server sends as text.
 */
object EventSender {

    object LongParser {

        /** Missing or malformed text gives 0. */
        fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
    }

    object TextHelper {

        /** Non-empty text of digits only. */
        fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }
    }
}
