package app.logger

import android.util.Log
import app.stats.callback.flag.SwitchFlag

/**
 * The A/B SDK's log, under the config's tag; lines below the config's level are left out, and
 * debug lines only while the SDK's switch is on.
 */
object AbLogger {

    private var tag = "Pandora"
    private var logLevel = 0

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    fun isEnabled(): Boolean = SwitchFlag.isEnabled() && logLevel <= Log.DEBUG

    fun log(vararg args: Any?) {
        if (isEnabled()) Log.d(tag, args.joinToString(" "))
    }

    fun log(args: Array<out Any?>, throwable: Throwable?) {
        if (isEnabled()) Log.d(tag, args.joinToString(" "), throwable)
    }

    fun logInfo(vararg args: Any?) {
        if (logLevel <= Log.INFO) Log.i(tag, args.joinToString(" "))
    }

    fun logError(args: Array<out Any?>, throwable: Throwable?) {
        Log.e(tag, args.joinToString(" "), throwable)
    }
}
