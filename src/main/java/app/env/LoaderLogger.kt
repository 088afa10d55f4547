package app.env

/**
 * The loader's logging calls; args are printed in order, separated by spaces.
 */
interface LoaderLogger {
    fun e(vararg args: Any?)

    fun i(vararg args: Any?)

    /**
     * start is a System.currentTimeMillis value; the time elapsed since it leads the line.
     */
    fun debug(start: Long, vararg args: Any?)
}
