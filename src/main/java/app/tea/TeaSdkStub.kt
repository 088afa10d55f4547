/*
 * Exposes analytics and A/B configuration calls that give fixed answers: setters and event calls
 * only write a debug log line, and getters return defaults or empty values.
 */
package app.tea

import android.content.Context
import com.meta.p4n.trace.L
import org.json.JSONObject

/**
 * No-op implementation: every call is only logged.
 */
object TeaSdkStub {
    /**
     * Reports availability even though nothing is initialized, so callers take their normal path.
     */
    fun isAvailable(): Boolean = true
    fun initialize(
        context: Context,
        teaAppId: String,
        channel: String,
        autoStart: Boolean,
        allowSend: Boolean,
        debug: Boolean,
    ) {
        L.d("tea no op", "initialize")
    }

    fun setUserUniqueId(uuid: String) {
        L.d("tea no op", "setUserUniqueID")
    }

    fun setHeaderInfo(headerMap: HashMap<String, Any>) {
        L.d("tea no op", "setHeaderInfo")
    }

    fun onEvent(key: String, jsonObject: JSONObject) {
        L.d("tea no op", "onEvent")
    }

    /**
     * Echoes the caller's default, e.g. getAbConfig("k", 3) returns 3.
     */
    fun <T> getAbConfig(key: String, defaultValue: T): T {
        L.d("tea no op", "getAbConfig")
        return defaultValue
    }

    /**
     * Returns null here, while the version and ssid getters below return an empty string.
     */
    fun getAbConfigJson(): JSONObject? {
        L.d("tea no op", "getAbConfig")
        return null
    }

    fun getAbConfigVersion(): String? {
        L.d("tea no op", "getAbConfigVersion")
        return ""
    }

    fun getAbSdkVersion(): String? {
        L.d("tea no op", "getAbSDKVersion")
        return ""
    }

    fun getSsid(): String? {
        L.d("tea no op", "getSsid")
        return ""
    }
}
