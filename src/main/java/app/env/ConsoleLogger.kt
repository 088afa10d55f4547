/*
 * Prints log lines to the console with a "<name | logContext()>" prefix: e goes to standard error,
 * i and debug go to standard output, and debug lines start with the elapsed-time tag.
 */
package app.env

import com.meta.loader.appendArgs
import com.meta.loader.joinArgs
import com.meta.loader.logContext
import java.io.PrintStream

class ConsoleLogger(name: String) : BaseLogger(name) {
    override fun e(vararg args: Any?) {
        print(System.err, joinArgs(args))
    }

    override fun i(vararg args: Any?) {
        print(System.out, joinArgs(args))
    }

    override fun debug(start: Long, vararg args: Any?) {
        val builder = elapsedTag(start)
        appendArgs(builder, args)
        print(System.out, builder)
    }

    fun print(out: PrintStream, message: Any?) {
        val logMessage = "<$name | ${logContext()}> "
        out.println(logMessage + message)
    }
}
