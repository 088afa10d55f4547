/*
 * Serializes an empty map once at initialization, so getJson always returns "{}".
 */
package app.home.voucher.json

import com.google.gson.Gson

object JsonMapHolder {

    @JvmField
    val map: Map<String, Any> = HashMap()

    @JvmField
    val json: String = Gson().toJson(map)

    fun getJson(): String {
        return json
    }

}
