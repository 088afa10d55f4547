package app.http

import app.stats.callback.SdkCore
import com.meta.pandora.exceptions.PandoraException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The A/B SDK's synchronous requests: the params as a form POST to the url, answered with the
 * HTTP code and body, or the failure.
 */
object AbHttpClient {

    private val client = OkHttpClient()

    fun request(url: String, params: Map<String, String> = emptyMap()): Response {
        return try {
            val form = FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
            client.newCall(Request.Builder().url(url).post(form).build()).execute().use {
                Response(it.code(), it.body()?.string() ?: "", null)
            }
        } catch (e: Exception) {
            Response(0, "", e)
        }
    }

    class Response(private val code: Int, private val body: String, private val failure: Throwable?) {
        private var api = ""

        fun setApi(api: String) {
            this.api = api
        }

        fun isSuccess() = failure == null && code == 200

        fun getResponseCode() = code

        fun getError() = failure

        fun getResponseBody() = body

        /** An answer whose code is not 200 goes to SdkCore's error callback. */
        fun reportError(code: Int, msg: String, api: String) {
            SdkCore.errorCallback?.onError(PandoraException("$api code=$code msg=$msg", null))
        }
    }
}
