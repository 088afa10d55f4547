/*
 * Passes page start/end and Activity pause/resume callbacks straight to the TCAgent SDK without
 * keeping any state of its own.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.base.analytics.AnalyticsLifecycle
import com.tendcloud.tenddata.TCAgent

@Route(path = "/analytics/lifecycle", name = "数据统计模块-生命周期")
class LifecycleAnalyticsModule : AnalyticsLifecycle {
    override fun onPageEnd(context: Context, pageName: String) {
        TCAgent.onPageEnd(context, pageName)
    }

    override fun onPageStart(context: Context, pageName: String) {
        TCAgent.onPageStart(context, pageName)
    }

    override fun onPause(activity: Activity) {
        TCAgent.onPause(activity)
    }

    override fun onResume(activity: Activity) {
        TCAgent.onResume(activity)
    }
}
