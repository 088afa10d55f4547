package lib.common.util.text

/**
 * Reads a long from text; text that is not a number gives 0.
 */
object LongParser {

    fun parse(text: String): Long = text.trim().toLongOrNull() ?: 0L
}
