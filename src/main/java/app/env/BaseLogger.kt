/*
 * Shared base for named loggers; elapsedTag builds an "[et: …]" prefix from milliseconds elapsed
 * since a currentTimeMillis start.
 */
package app.env

import com.meta.loader.formatElapsed

abstract class BaseLogger(
    override val name: String
) : NamedLogger {
    fun elapsedTag(start: Long): StringBuilder {
        return StringBuilder().apply {
            append("[et: ")
            append(formatElapsed(System.currentTimeMillis() - start))
            append(']')
        }
    }
}
