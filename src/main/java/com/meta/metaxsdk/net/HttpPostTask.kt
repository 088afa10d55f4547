/*
 * Sends one form-encoded POST request on whatever thread runs this Runnable and reports the
 * outcome to callback as a ResultBean, posted through HttpRequest.handle. run opens the
 * connection, writes the parameters encoded by HttpRequest.encodeParameters, checks the status,
 * then reads the body, unzipping it when the server says gzip. The finally block closes every
 * stream and the connection on every path.
 */
package com.meta.metaxsdk.net

import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.utils.LogUtil
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.FilterInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

class HttpPostTask constructor(private val urlStr: String, private val callback: (ResultBean) -> Unit,private val map: Map<String, Any?>) : Runnable {

    override fun run() {
        var inputStream: FilterInputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        var out: DataOutputStream? = null
        var conn: HttpURLConnection?=null
        try {
            LogUtil.d("HTTP.post:$urlStr")
            conn = URL(urlStr).openConnection() as HttpURLConnection
            // Both timeouts are in milliseconds, so connecting and each read may each wait up to
            // 30 seconds.
            conn!!.connectTimeout = 30000
            conn!!.readTimeout = 30000
            conn!!.doOutput = true
            conn!!.requestMethod = "POST"
            conn!!.setRequestProperty("Accept-Encoding", "gzip")
            conn!!.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn!!.connect()

            val bytes = HttpRequest.encodeParameters(map)
            // A null or empty encoding sends the POST without any body.
            if (bytes != null && bytes.isNotEmpty()) {
                out = DataOutputStream(conn!!.outputStream)
                try {
                    out.write(bytes)
                    out.flush()
                } finally {
                    // Errors from this close are swallowed; the finally block closes out again,
                    // also guarded.
                    runCatching {
                        out?.close()
                    }
                }
            }

            val responseCode = conn!!.responseCode
            val responseMessage = conn!!.responseMessage

            // Any status other than 200, even another 2xx, is reported as code 4 with the status
            // and message, and no body is read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                HttpRequest.handle.post {
                    callback(ResultBean(4, "code=$responseCode,msg=$responseMessage"))
                }
                return
            }

            val length = conn!!.contentLength
            // contentLength is -1 when unknown, giving a 2048-byte starting capacity. This is only
            // a size hint, because ByteArrayOutputStream grows as needed.
            val outputSize = if (length <= 0) 2 * 1024 else length
            /* 读取响应 */
            val input = conn!!.inputStream
            outputStream = ByteArrayOutputStream(outputSize)
            // The comparison ignores case, and a null contentEncoding counts as not gzip.
            val data = if ("gzip".equals(conn!!.contentEncoding, true)) {
                GZIPInputStream(BufferedInputStream(input))
            } else {
                BufferedInputStream(input)
            }
            // This keeps the outermost stream so the finally block can close the whole chain.
            inputStream = data

            val buffer = ByteArray(2 * 1024)
            var len = data.read(buffer)
            while (len != -1) {
                outputStream.write(buffer, 0, len)
                len = data.read(buffer)
            }
            val response = outputStream.toByteArray()
            if (response != null && response.isNotEmpty()) {
                // String(ByteArray) decodes with the platform default charset.
                val result = String(response)
                HttpRequest.handle.post {
                    callback.invoke(ResultBean(200, resultJson = result))
                }
                LogUtil.d("HTTP.postResult:$result")
            } else {
                HttpRequest.handle.post {
                    callback(ResultBean(6, "result is null"))
                }
            }
        } catch (t: Throwable) {
            // Every Throwable, timeouts included, is reported as code 4 with the exception's text.
            HttpRequest.handle.post {
                callback(ResultBean(4, "request failed：${t}"))
            }
            LogUtil.d("HTTP.error: post failed $t")
            t.printStackTrace()
        } finally {
            // Each close has its own runCatching, so one failure does not stop the others.
            runCatching {
                out?.close()
            }
            runCatching {
                outputStream?.close()
            }
            runCatching {
                inputStream?.close()
            }
            runCatching {
                conn?.disconnect()
            }
        }
    }
}
