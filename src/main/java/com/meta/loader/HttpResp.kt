/*
 * Reads one response from an HttpURLConnection: readBody checks the status, decodes the stream as
 * UTF-8, hands it to a callback and disconnects in every case, and getBody and getJson build on
 * it.
 */
package com.meta.loader

import java.io.IOException
import java.net.HttpURLConnection

import org.json.JSONObject

/**
 * 响应包装器
 *
 */
class HttpResp(
    val connection: HttpURLConnection
) {
    /**
     * 在`handle`前验证[connection]是否成功；成功则输出response body，否则返回`null`
     */
    @Throws(IOException::class)
    fun readBody(handle: (body: String) -> String): String? {
        return try {
            if (!isSuccessful(connection.responseCode)) {
                return null
            }
            connection.inputStream.use { inStream ->
                val body = String(inStream.readBytes(), Charsets.UTF_8)
                // handle's return value is discarded; the raw body is returned.
                handle(body)
                body
            }
        } finally {
            connection.disconnect()
        }
    }

    @Throws(IOException::class)
    fun getBody(): String? = readBody { s -> s }

    /**
     * A malformed body makes the JSONObject constructor throw JSONException.
     */
    fun getJson(): JSONObject? = getBody()?.let(::JSONObject)
}
