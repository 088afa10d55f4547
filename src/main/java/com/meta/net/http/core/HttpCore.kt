package com.meta.net.http.core

import android.os.Handler
import app.analytics.core.config.ApiReportInterceptor
import android.os.Looper
import com.google.gson.Gson
import com.meta.config.LibBuildConfig
import com.meta.net.http.exception.DataParserException
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeModule
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds one Retrofit per HttpType. Services are declared against a placeholder base; each request
 * is sent to the LibBuildConfig base URL that its "URL:<field>" header names (BASE_URL when it has
 * none), read when the request is made, so a changed setting takes effect at once. "URL:NONE"
 * keeps the request's own absolute URL; a path under it goes to BASE_URL. The home module's common params (its analytics copy for
 * HttpType.Analytics) go on each request's query, unless its "COMMON_PARAM_TYPE:NONE" header opts
 * out.
 */
object HttpCore {

    enum class HttpType { Default, Analytics }

    private const val PLACEHOLDER_BASE = "http://localhost/"
    private const val HEADER_URL = "URL"
    private const val HEADER_COMMON_PARAM_TYPE = "COMMON_PARAM_TYPE"

    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val retrofits = ConcurrentHashMap<HttpType, Retrofit>()

    fun retrofit(type: HttpType): Retrofit = retrofits.getOrPut(type) {
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE)
            .client(client(type))
            // Answers on the main thread, as Retrofit does on Android (on a JVM host it would
            // answer on OkHttp's threads).
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(ParsingConverterFactory(gson))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun client(type: HttpType) = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(baseUrlInterceptor(type == HttpType.Analytics))
        // Slow and failed API calls are reported to analytics; its own sends are not watched.
        .apply { if (type == HttpType.Default) addInterceptor(ApiReportInterceptor()) }
        .build()

    private fun baseUrlInterceptor(isAnalytics: Boolean) = Interceptor { chain ->
        val request = chain.request()
        val key = request.header(HEADER_URL) ?: "BASE_URL"
        val builder = request.newBuilder().removeHeader(HEADER_URL).removeHeader(HEADER_COMMON_PARAM_TYPE)
        var url = request.url()
        if (url.toString().startsWith(PLACEHOLDER_BASE)) {
            url = HttpUrl.get(baseUrl(if (key == "NONE") "BASE_URL" else key) + url.toString().removePrefix(PLACEHOLDER_BASE))
        }
        if (request.header(HEADER_COMMON_PARAM_TYPE) != "NONE") {
            val withParams = url.newBuilder()
            ModulesMgr.get(IHomeModule::class.java).getCommonMap(isAnalytics)?.forEach { (name, value) ->
                withParams.addQueryParameter(name, value)
            }
            url = withParams.build()
        }
        chain.proceed(builder.url(url).build())
    }

    private fun baseUrl(key: String): String {
        val value = LibBuildConfig::class.java.getField(key).get(null) as String
        return if (value.endsWith("/")) value else "$value/"
    }

    /**
     * Reads response bodies with Gson; a body that doesn't parse fails the request with a
     * DataParserException that carries the body.
     */
    private class ParsingConverterFactory(private val gson: Gson) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<Annotation>, retrofit: Retrofit,
        ): Converter<ResponseBody, *> = Converter<ResponseBody, Any?> { body ->
            val text = body.use { it.string() }
            try {
                gson.fromJson<Any?>(text, type)
            } catch (e: Exception) {
                throw DataParserException(e, text)
            }
        }
    }
}
