/*
 * OkHttp interceptor that times each call and classifies it as failed, normal or slow. It passes
 * the URL, code and duration to ApiMonitor, then reports slow and failed calls as analytics
 * events. A call that throws is reported with duration, result and code all 0 plus the exception
 * message, then rethrown to the caller.
 */
package app.analytics.core.config

import app.analytics.pipeline.toggle.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.analyticsfunc.apimonitor.ApiMonitor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class ApiReportInterceptor : Interceptor {
    private val successRank = mutableListOf<Int>()
    private val reported = AtomicInteger(0)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val start = System.nanoTime()
        // 执行请求
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (ex: Exception) {
            report(
                getRequestUrl(url),
                0,
                0,
                0,
                ex.message
            )
            throw ex
        }
        val responseTime = System.nanoTime() - start
        val duration = TimeUnit.NANOSECONDS.toMillis(responseTime)
        val responseCode = response.code()
        // 0: 失败, 1: 正常, 2: 耗时大于500
        var requestResult = 1

        // Duration is checked first, so a 600 ms 404 is reported as slow (2), not failed.
        if (duration > 500) {
            requestResult = 2
        } else if (responseCode == 500 || responseCode == 404 || responseCode == 502) {
            requestResult = 0
        }
        try {
            // Monitor errors are swallowed so the response is still returned.
            ApiMonitor.instance.log(url.toString(), responseCode, duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        report(
            getRequestUrl(url),
            duration,
            requestResult,
            responseCode,
            ""
        )
        return response

    }

    fun getRequestUrl(httpUrl: HttpUrl): String {
        val scheme = httpUrl.scheme()

        val port = httpUrl.port()
        var portStr = ""
        if (port != 80 && port != 443) {
            portStr = ":" + port.toString()
        }

        return scheme + "://" + httpUrl.host() + portStr + httpUrl.encodedPath()
    }

    fun report(
        requestUrl: String,
        duration: Long,
        requestResult: Int,
        responseCode: Int,
        extra: String?
    ) {
        // Calls to this host, or any call while URL recording is disabled, are never reported.
        if (requestUrl.contains("push.gamecenter.example")) return
        if (!UrlRecordConfig.instance.isUrlRecordEnabled()) return

        //只上报耗时大于500和失败的请求
        if (requestResult == 1) {
            return
        }

        val requestData: MutableMap<String, Any?> = HashMap()
        requestData["requestUrl"] = requestUrl
        requestData["duration"] = duration
        requestData["requestResult"] = requestResult
        requestData["responseCode"] = responseCode
        requestData["extra"] = extra

        // Result 2 goes out as the slow event; result 0, including thrown calls, goes out as the
        // fail event.
        Analytics.kind(
            if (requestResult == 2)
                AnalyticsEvents.apiSlowEvent() else AnalyticsEvents.apiFailEvent()
        )
            .put(requestData)
            .send()
    }


}
