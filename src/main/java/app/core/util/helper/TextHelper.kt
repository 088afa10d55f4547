package app.core.util.helper

/**
 * Text shown for account data.
 */
object TextHelper {

    /** An 11-digit phone number with its middle four digits hidden (138****5678); other text as it is. */
    fun formatPhone(phone: String?): String {
        val text = phone.orEmpty()
        return if (text.length == 11) text.replaceRange(3, 7, "****") else text
    }
}
