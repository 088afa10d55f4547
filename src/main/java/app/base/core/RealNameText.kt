package app.base.core

/**
 * Text checks for the real-name limits, which the server sends as text.
 */
object RealNameText {

    object TextHelper {

        /** Non-empty text of digits only. */
        fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }
    }
}
