/*
 * Holds one process-wide AB-test client. init builds an AbRepository, starts AbTracker with it,
 * and only then stores it in core, so every read (group arrays, config, getRemoteValue) returns
 * null or the caller's default until init finishes. getRemoteValue looks up a named config item,
 * converts its "val" string to the type of the default via parseValue, and marks the item's vid as
 * joined. SwitchFlag, set from the config at init, decides whether conversion failures are
 * rethrown or swallowed.
 */
package app.stats.callback

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Looper
import app.abtest.AbConfig
import app.abtest.AbRepository
import app.abtest.AbTracker
import app.stats.callback.flag.SwitchFlag
import app.logger.AbLogger
import app.storage.ProcessName
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object SdkCore {
    var application: Application? = null
        private set
    var core: AbRepository? = null
        private set

    var callback: MapSupplier? = null
    var config: JsonResultCallback? = null
    var reporter: EventSender? = null
    var errorCallback: ThrowableCallback? = null

    val allNewAbGroup: JSONArray?
        get() = if (core == null) null else core!!.getAllNewAbGroup()

    val allAbGroup: JSONArray?
        get() = if (core == null) null else core!!.getAllAbGroup()

    val abGroup: JSONArray?
        get() = if (core == null) null else core!!.getAbGroup()

    val newAbGroup: JSONArray?
        get() = if (core == null) null else core!!.getNewAbGroup()

    val abConfig: JSONObject?
        get() = if (core == null) null else core!!.loadAbConfig()

    @SuppressLint("LongLogTag")
    fun init(context: Context, config: AbConfig) {
        // A second call is logged and ignored, so the first config stays in effect.
        if (core != null) {
            val throwable = RuntimeException("init twice")
            AbLogger.logError(arrayOf<Any>("init twice"), throwable)
            return
        }
        SwitchFlag.setEnabled(config.isSwitchEnabled)
        AbLogger.setTag(config.tag)
        AbLogger.setLogLevel(config.logLevel)
        application = context.applicationContext as Application
        // Calling from another thread is only logged; init still continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val throwable = RuntimeException("wrong thread")
            AbLogger.logError(arrayOf<Any>("the thread is not main thread"), throwable)
        }
        // the repository is published only after the tracker has been set up
        val repository = AbRepository(application!!, config)
        AbTracker.start(application!!, config, repository)
        core = repository
        AbLogger.logInfo("inited", "processName:" + ProcessName.getProcessName(context), "version:" + version)
    }

    fun <T> getRemoteValue(name: String, defValue: T): T {
        if (name.isEmpty()) {
            return defValue
        }
        if (core != null) {
            val item = core!!.getAbConfigItem(name)
            if (item != null) {
                val vid = item.optString("vid")
                // joinAbGroup runs on every read with a non-empty vid, but the tracker is queued
                // only when the item's has_join is 0.
                val notJoined = item.optInt("has_join") == 0
                val rawValue = item.optString("val")
                // The value is parsed whether or not vid is set, so an item without vid still
                // returns its own value.
                val value = parseValue(rawValue, defValue)
                if (!vid.isNullOrEmpty()) {
                    core!!.joinAbGroup(vid)
                    if (notJoined) {
                        AbTracker.enqueueIntoGroup(vid)
                    }
                }
                return value
            }
        }
        return defValue
    }

    fun <T> parseValue(value: String, defValue: T): T {
        try {
            if (value.isEmpty()) {
                return defValue
            }

            // The target type comes from the runtime class of defValue. With defValue 0, "12"
            // gives 12, while "abc" throws NumberFormatException; that is caught, and 0 is
            // returned unless SwitchFlag is on, in which case it is rethrown. With a Boolean
            // default, only "true" in any case gives true; any other text gives false without
            // error.
            when (defValue) {
                is String -> {
                    // With a String default the raw text is returned unchanged.
                    return value as T  // Directly cast string to T
                }
                is Int -> {
                    return value.toInt() as T
                }
                is Long -> {
                    return value.toLong() as T
                }
                is Boolean -> {
                    return value.toBoolean() as T
                }
                is Float -> {
                    return value.toFloat() as T
                }
                is Double -> {
                    return value.toDouble() as T
                }
                is Short -> {
                    return value.toShort() as T
                }
                is Byte -> {
                    return value.toByte() as T
                }
                else -> {
                }
            }
            // For an unsupported default type, such as a list, defValue is returned. With
            // SwitchFlag on, this throws instead, and the catch below rethrows it.
            if (SwitchFlag.isEnabled()) {
                throw IllegalStateException("不支持该类型 value:$value, defValue:$defValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (SwitchFlag.isEnabled()) {
                throw e
            }
        }
        return defValue
    }

    val version: String
        get() = "1.0.0"
}
