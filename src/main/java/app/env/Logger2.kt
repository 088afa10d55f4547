package app.env

/**
 * A LoaderLogger that prints under a name.
 */
interface Logger2 : LoaderLogger {
    val name: String
}
