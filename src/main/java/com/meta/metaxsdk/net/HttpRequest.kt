/*
 * Runs HTTP POST and GET requests on a background thread pool and delivers each outcome as a
 * ResultBean on the main thread. Both methods first check the network when MetaX.application is
 * set. They then open an HttpURLConnection that accepts gzip and read the whole response body into
 * memory. The callback gets code 200 with the body text, 6 for an empty body, 4 for a non-200
 * status or any thrown error, and 1 when no network is available. POST sends its map as a JSON
 * body built by encodeParameters, while GET appends the map to the query string through getUrl.
 */
package com.meta.metaxsdk.net

import android.os.Handler
import android.os.Looper
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.NetworkUtil
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.FilterInputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

object HttpRequest {

    /**
     * Used as both the connect and the read timeout, in milliseconds, so each phase may take up to
     * 30000 ms.
     */
    const val CONNECT_TIMEOUT=30*1000

    /**
     * Bound to the main looper, so every callback runs on the UI thread no matter which pool
     * thread finished the request.
     */
    internal val handle: Handler = Handler(Looper.getMainLooper())
    /**
     * A cached pool starts threads on demand and reuses idle ones, so concurrent requests do not
     * queue behind one another.
     */
    private val cachedThreadPool = Executors.newCachedThreadPool()

    //post请求
    fun post(
        urlStr: String,
        map: Map<String, Any?>?,
        callback: (ResultBean) -> Unit
    ) {
        // The connectivity check only happens when an application is set; with a null application
        // the request goes ahead unchecked.
        MetaX.application?.run {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                handle.post {
                    callback(
                        ResultBean(resultCode = 1, resultMsg = "network is not available")
                    )
                }
                // Because run is inline, this returns from post itself, so no worker task is
                // queued after the failure callback.
                return
            }
        }
        cachedThreadPool.execute {
            var inputStream: FilterInputStream? = null
            var bos: ByteArrayOutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                LogUtil.d("HTTP.post:$urlStr")
                connection = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                    connectTimeout = CONNECT_TIMEOUT
                    readTimeout = CONNECT_TIMEOUT
                    useCaches = false
                    doOutput = true
                    requestMethod = "POST"
                    setInstanceFollowRedirects(true)
                    // Matches encodeParameters, which produces a JSON object encoded as UTF-8.
                    setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                    setRequestProperty("Accept-Encoding", "gzip")
                    connect()
                }
                // JSON body built from the parameters, if any
                val body = encodeParameters(map)
                // A null or empty map gives a null body, so the POST goes out with no body at all.
                if (body != null) {
                    connection!!.outputStream.use { it.write(body) }
                }
                // Reading responseCode finishes sending the request and reads the status line;
                // connection or timeout errors surface here and go to the catch block.
                val status = connection!!.responseCode
                val msg = connection.responseMessage
                val succeed = status == 200
                if (succeed) {
                    // This is only an initial buffer size, because the buffer grows as it is
                    // written. A missing length (-1) starts it at 2048, and for gzip the header
                    // value is the compressed size.
                    val length =
                        if (connection.contentLength > 0) connection.contentLength else 2048
                    // Compares case-insensitively. The Accept-Encoding header is set by hand, so
                    // the gzip body has to be unwrapped here.
                    inputStream = if ("gzip".equals(connection.contentEncoding, true)) {
                        GZIPInputStream(BufferedInputStream(connection.inputStream))
                    } else {
                        BufferedInputStream(connection.inputStream)
                    }
                    bos = ByteArrayOutputStream(length).apply {
                        val buf = ByteArray(2048)
                        // Reads in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        var len = inputStream.read(buf)
                        while (len != -1) {
                            this.write(buf, 0, len)
                            len = inputStream.read(buf)
                        }
                    }
                    val result = bos.toByteArray()
                    if (result.isNotEmpty()) {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        val resultString = String(result)
                        handle.post {
                            callback(
                                ResultBean(
                                    resultCode = 200,
                                    resultJson = resultString
                                )
                            )
                        }
                        // Logged after the post is queued, so this line may print before the
                        // callback runs.
                        LogUtil.d("HTTP.postResult:$resultString")
                    } else {
                        // A 200 status with a zero-length body is reported separately from a
                        // failed status.
                        handle.post {
                            callback(
                                ResultBean(
                                    resultCode = 6,
                                    resultMsg = "result is null"
                                )
                            )
                        }
                    }
                } else {
                    // Any status other than 200 is a failure, including other 2xx codes and
                    // redirects that were not followed, and the message carries the status and
                    // reason text.
                    handle.post {
                        callback(
                            ResultBean(
                                resultCode = 4,
                                resultMsg = "code=$status,msg=$msg"
                            )
                        )
                    }
                }
            } catch (th: Throwable) {
                // Catching Throwable also covers a malformed URL, timeouts and errors thrown while
                // reading or building the body. These share code 4 with bad statuses and differ
                // only in the message.
                handle.post {
                    callback(ResultBean(resultCode = 4, resultMsg = "request failed：$th"))
                }
                LogUtil.d("HTTP.error: post failed $th")
                th.printStackTrace()
            } finally {
                // Each close runs in its own runCatching, so an exception from one still lets the
                // later ones run and cannot escape the worker.
                kotlin.runCatching { bos?.close() }
                kotlin.runCatching { inputStream?.close() }
                kotlin.runCatching { connection?.disconnect() }
            }
        }
    }

    //get请求
    fun get(
        urlStr: String,
        map: Map<String, Any?>?,
        callback: (ResultBean) -> Unit
    ) {
        MetaX.application?.run {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                handle.post {
                    callback(
                        ResultBean(resultCode = 1, resultMsg = "network is not available")
                    )
                }
                return
            }
        }

        cachedThreadPool.execute {
            var inputStream: FilterInputStream? = null
            var bos: ByteArrayOutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                var realUrl = urlStr
                // The URL is left unchanged for a null or empty map, so no stray '?' is added.
                if (map != null && map.isNotEmpty()) {
                    realUrl = getUrl(urlStr, map)
                }
                LogUtil.d("HTTP.get:$realUrl")
                connection = (URL(realUrl).openConnection() as HttpURLConnection).apply {
                    connectTimeout = CONNECT_TIMEOUT
                    readTimeout = CONNECT_TIMEOUT
                    useCaches = false
                    // GET sends no body, and unlike post it sets no Content-Type.
                    doOutput = false
                    requestMethod = "GET"
                    setInstanceFollowRedirects(true)
                    setRequestProperty("Accept-Encoding", "gzip")
                    connect()
                }
                // As in post, this sends the request, and any failure here is reported through the
                // catch block.
                val status = connection!!.responseCode
                val msg = connection.responseMessage
                val succeed = status == 200
                if (succeed) {
                    val length =
                        if (connection.contentLength > 0) connection.contentLength else 2048
                    inputStream = if ("gzip".equals(connection.contentEncoding, true)) {
                        GZIPInputStream(BufferedInputStream(connection.inputStream))
                    } else {
                        BufferedInputStream(connection.inputStream)
                    }
                    bos = ByteArrayOutputStream(length).apply {
                        val buf = ByteArray(2048)
                        var len = inputStream.read(buf)
                        while (len != -1) {
                            this.write(buf, 0, len)
                            len = inputStream.read(buf)
                        }
                    }
                    val result = bos.toByteArray()
                    if (result.isNotEmpty()) {
                        val resultString = String(result)
                        handle.post {
                            callback(
                                ResultBean(
                                    resultCode = 200,
                                    resultJson = resultString
                                )
                            )
                        }
                        LogUtil.d("HTTP.getResult:$resultString")
                    } else {
                        handle.post {
                            callback(
                                ResultBean(
                                    resultCode = 6,
                                    resultMsg = "result is null"
                                )
                            )
                        }
                    }
                } else {
                    handle.post {
                        callback(
                            ResultBean(
                                resultCode = 4,
                                resultMsg = "code=$status,msg=$msg"
                            )
                        )
                    }
                }
            } catch (th: Throwable) {
                handle.post {
                    callback(ResultBean(resultCode = 4, resultMsg = "request failed：$th"))
                }
                LogUtil.d("HTTP.error: get failed $th")
                th.printStackTrace()
            } finally {
                kotlin.runCatching { bos?.close() }
                kotlin.runCatching { inputStream?.close() }
                kotlin.runCatching { connection?.disconnect() }
            }
        }
    }

    //编码
    @Throws(JSONException::class)
    fun encodeParameters(params: Map<String, Any?>?): ByteArray? {
        // Returning null lets post skip writing a body.
        if (null == params || params.isEmpty()) {
            return null
        }
        val jsonObject = JSONObject()
        // Entries with empty keys are dropped. org.json's put removes the key when the value is
        // null, so null values are left out too, e.g. {"a":1,"b":null,"":2} becomes {"a":1}.
        params.forEach { entry ->
            if (entry.key.isNotEmpty()) {
                jsonObject.put(entry.key, entry.value)
            }
        }
        // Kotlin's toByteArray defaults to UTF-8, which agrees with the charset in the
        // Content-Type header.
        return jsonObject.toString().toByteArray()
    }

    //url参数拼接
    @Throws(UnsupportedEncodingException::class)
    fun getUrl(httpUrl: String, params: Map<String, Any?>): String {
        val builder = StringBuilder(httpUrl)
        if (httpUrl.contains("?") == false)
            builder.append('?')
        else if (!httpUrl.endsWith("?") && !httpUrl.endsWith("&"))
            builder.append('&')
        var first = true
        for (p in params) {
            if (first)
                first = false
            else
                builder.append('&')
            builder.append(URLEncoder.encode(p.key, "UTF-8"))
            builder.append('=')
            // A null value still emits the key with an empty value, as "key=".
            if (null == p.value) {
                builder.append("")
            } else {
                builder.append(URLEncoder.encode(p.value.toString(), "UTF-8"))
            }
        }
        // Parameters follow the map's iteration order, which for a LinkedHashMap is insertion
        // order.
        return builder.toString()
    }

}
