package app.env

/**
 * A LoaderLogger that prints under a name.
 */
interface NamedLogger : LoaderLogger {
    val name: String
}
