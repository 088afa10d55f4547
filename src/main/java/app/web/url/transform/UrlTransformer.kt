package app.web.url.transform

/**
 * The last step before a web page's URL is opened. No rewrite is configured here, so each URL
 * comes back as it was built.
 */
class UrlTransformer private constructor() {

    fun transform(url: String): String = url

    companion object {
        val instance = UrlTransformer()
    }
}
