package app.gamedetail.common.util

/**
 * Text shortening for narrow labels.
 */
object TextHelper {
    /** The text cut to maxLength characters, followed by "..." after a cut when ellipsis is true. */
    fun ellipsize(text: String?, maxLength: Int, ellipsis: Boolean): String? =
        if (text == null || text.length <= maxLength) text else text.take(maxLength) + if (ellipsis) "..." else ""
}
