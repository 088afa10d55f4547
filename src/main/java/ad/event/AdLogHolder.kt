/*
 * Holds one shared Logger whose log body is empty, so every call through it is discarded.
 */
package ad.event

object AdLogHolder {
    val logger: Logger = Logger()

    fun log(vararg msg: Any?) = logger.log(*msg)

    fun error(vararg msg: Any?) = logger.log(*msg)

    class Logger {
        // Logging is a no-op.
        fun log(vararg msg: Any?){
        }
    }

}
