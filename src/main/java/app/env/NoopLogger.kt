/*
 * Implements LoaderLogger with every method discarding its arguments and logging nothing.
 */
package app.env

class NoopLogger : LoaderLogger {
    override fun e(vararg args: Any?) {
    }

    override fun i(vararg args: Any?) {
    }

    override fun debug(start: Long, vararg args: Any?) {
    }
}
