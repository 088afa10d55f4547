package app.base.common.url

/**
 * Picks the download link of a game among the links the server sent.
 */
object UrlSelector {

    /**
     * The preferred link when it is not blank, else the fallback, else "".
     */
    fun select(preferred: String?, fallback: String?): String {
        return when {
            !preferred.isNullOrBlank() -> preferred
            !fallback.isNullOrBlank() -> fallback
            else -> ""
        }
    }
}
