/*
 * Sends custom events straight to TCAgent. The labelled overload turns a null label into an empty
 * string, so the SDK never receives null.
 */
package app.analytics

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.base.analytics.TDAnalytics
import com.tendcloud.tenddata.TCAgent

@Route(path = "/analytics/td", name = "数据统计模块-TD")
class TdAnalyticsModule : TDAnalytics {
    override fun onEvent(context: Context, event: String) {
        TCAgent.onEvent(context, event)
    }

    override fun onEvent(context: Context, event: String, eventLabel: String?) {
        TCAgent.onEvent(context, event, eventLabel ?: "")
    }
}
