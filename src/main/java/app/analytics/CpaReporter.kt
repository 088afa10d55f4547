/*
 * Starts CPA attribution tracking once an Activity is available, and forwards deep links, logins
 * and a custom event to the CPA SDK. The SDK init in report runs at most once per instance,
 * guarded by inited. A deep link that reaches active before that is kept in pendingDeepLink and
 * replayed right after init. Only the latest early link survives.
 */
package app.analytics

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.utils.ChannelUtil
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.router.interfaces.base.analytics.CpaModule
import com.tendcloud.appcpa.TalkingDataAppCpa

@Route(path = "/analytics/cpa", name = "数据统计模块-CPA")
class CpaReporter : CpaModule {
    var inited = false

    private var pendingDeepLink: String? = null

    override fun report(context: Activity?, skipReadPhoneStateWhenApi29Under: Boolean) {
        // Once init has succeeded, later calls do nothing.
        if (inited) return

        // With a null context nothing happens and inited stays false, so a later call can still
        // initialise.
        if (context != null) {
            // On API 28 and below, if the caller asks for it and READ_PHONE_STATE is not granted,
            // init is skipped without setting inited, so a later call made after the grant can
            // still succeed.
            if (skipReadPhoneStateWhenApi29Under && Build.VERSION.SDK_INT <= 28
                && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            L.d("referer_analytic init")
            TalkingDataAppCpa.init(context, LibBuildConfig.TD_APP_KEY, ChannelUtil.getChannel())
            inited = true
            // The elvis fallback below only satisfies the type, because this check already proved
            // the link is non-empty.
            if (pendingDeepLink?.isNotEmpty() == true) {
                active(pendingDeepLink ?: "")
                pendingDeepLink = null
            }
        }
    }

    override fun active(schemeUrl: String) {
        if (inited) {
            L.d("referer_analytic active", schemeUrl)
            TalkingDataAppCpa.onReceiveDeepLink(schemeUrl)
        } else {
            pendingDeepLink = schemeUrl
        }
    }

    override fun onLogin(str: String) {
        TalkingDataAppCpa.onLogin(str)
    }

    override fun onCustEvent1() {
        TalkingDataAppCpa.onCustEvent1()
    }


}
