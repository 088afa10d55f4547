package app.vest.callback

/**
 * Gets the log events of the vest framework; level is an Android log priority (6 error).
 */
interface DispatchListener {

    fun onEvent(level: Int, vararg params: Any?)
}
