/*
 * Marks analytics events whose kind appears in a blacklist fetched over HTTP. Construction starts
 * the request right away. On success, the labels from the response are added to this instance's
 * set, and handle flags any later event whose kind is in that set. Events handled before the
 * response arrives are not flagged.
 */
package unnamed

import com.meta.analyticsfunc.constant.AnalyticsFuncApi
import com.meta.config.LibBuildConfig
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import app.analytics.EventData
import app.analytics.EventHandler
import app.analytics.core.model.FeedResponse
import app.cache.CachePolicies
import app.cache.CachePolicy

class KindBlacklist : EventHandler {

    /**
     * Filled only by the success callback and never cleared, so repeated loadKinds calls add to
     * the existing labels.
     */
    private val kinds = HashSet<String>()
    /**
     * A timed cache policy of 18000 (5 * 60 * 60) that is passed to the request as its cache
     * strategy.
     */
    @Suppress("UNCHECKED_CAST")
    val cache = CachePolicies.createTimedPolicy(5 * 60 * 60) as CachePolicy<FeedResponse>

    init {
        loadKinds()
    }

    override fun handle(eventData: EventData) {
        val kind = eventData.event.kind
        if (kinds.contains(kind)) {
            eventData.event.setBlackKind(true)
            L.d("获取Kind黑名单", "将kind加黑名单标志")
        }
    }

    fun loadKinds() {
        val client = HttpInitialize.createService(AnalyticsFuncApi::class.java)
        // Uses the pre-release blacklist endpoint when the configured base URL contains "://pre.",
        // and the production endpoint otherwise.
        val url =
            if (LibBuildConfig.BASE_URL_NEW.contains("://pre.")) "https://pre-schema-black.appstore.example/getBlackSchema?selfpackagename=com.meta.box"
        else "http://schema-black.appstore.example/getBlackSchema?selfpackagename=com.meta.box"

        HttpRequest.create(client.getKindBlackList(url))
            .cacheStrategy(cache)
            .call(object : OnRequestCallback<FeedResponse>() {
                override fun onFailed(error: HttpBaseException) {
                    L.d("获取Kind黑名单", error)
                }

                override fun onSuccess(data: FeedResponse) {
                    // Labels are added only when count equals 200; any other count, or a failed
                    // request, leaves the set as it was.
                    if (200 == data.count) {
                        data.items.forEach { item ->
                            kinds.add(item.label)
                        }
                        L.d("获取Kind黑名单", "通过网络请求")
                    }
                }
            })
    }
}
