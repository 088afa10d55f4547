/*
 * Initializes the GInsight SDK at app start and uploads the resulting id at most once per day.
 * initGeXiang runs asynchronously in process type H and stops early when no user is logged in.
 * When the user is logged in, initFigures sets the install channel and starts the SDK. Its success
 * callback passes a non-empty giuid to uploadFiguresData, which posts it through GeXiangApi. An
 * analytics event is sent for each outcome, and a failed or non-200 upload resets the stored daily
 * timestamp so a later run can try again.
 */
package com.meta.analytics.gexiang

import android.text.TextUtils
import androidx.annotation.Keep
import com.getui.gis.sdk.GInsightManager
import com.getui.gis.sdk.listener.IGInsightEventListener
import com.meta.analytics.Analytics
import com.meta.analytics.constant.GeXiangApi
import com.meta.analytics.gexiang.bean.GInsightBean
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.CommonOnceUtil
import com.meta.config.LibBuildConfig
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import analytics.events.kinds.catalog.AnalyticsEvents

@Keep
object GeXiangUtils {
    /**
     * This key is passed to CommonOnceUtil.dayOnce to limit the upload to one attempt per day.
     */
    const val CHECK_FIGURE_FIRST_COME_IN = "check_figure_first_come_in"

    @JvmStatic
    @Initialize(priority = 1000, process = ProcessType.H, async = true)
    fun initGeXiang() {
        // When no user is logged in, the SDK is never initialized. The error type -100 is a local
        // code that keeps this case apart from the error types HTTP failures report.
        if (!ModulesMgr.get(ILoginModule::class.java).isLogin) {
            Analytics.kind(AnalyticsEvents.EVENTS.figureUploadFailed())
                .put("errorType", -100)
                .put("errorMessage", "未登录")
                .send()
            return
        }
        initFigures()
    }

    private fun uploadFiguresData(giuid: String) {
        L.d("GeXiangUtils", "uploadFiguresData")
        // When dayOnce returns false for the key, no request is sent.
        if (!CommonOnceUtil.dayOnce(CHECK_FIGURE_FIRST_COME_IN)) {
            return
        }
        val appId = LibBuildConfig.GETUI_APP_ID
        // The request is built from a fresh Retrofit service and runs asynchronously. Its result
        // arrives only through the callback below.
        HttpRequest.create(
            HttpInitialize.createService(
                GeXiangApi::class.java
            ).uploadFigureInfo(appId, giuid)
        ).call(object : OnRequestCallback<GInsightBean>() {
            override fun onFailed(exception: HttpBaseException) {
                L.d("GeXiangUtils", "uploadFiguresData", "onFailed", exception.errorType, exception.errorMsg)
                Analytics.kind(AnalyticsEvents.EVENTS.figureUploadFailed())
                    .put("errorType", exception.errorType)
                    .put("errorMessage", exception.errorMsg)
                    .send()
                // Clear the daily marker so the upload is attempted again
                MetaKV.DEFAULT.putLong("day_once_by_timestamp_check_figure_first_come_in", 0L)
            }

            override fun onSuccess(bean: GInsightBean?) {
                L.d(
                    "GeXiangUtils",
                    "uploadFiguresData",
                    "onSuccess",
                    bean?.return_code,
                    bean?.return_msg,
                    bean?.data
                )
                Analytics.kind(AnalyticsEvents.EVENTS.figureUploadResult())
                    .put("returnCode", bean?.return_code ?: -1)
                    .send()
                // A null bean also gives null here, which is not 200. A missing body therefore
                // resets the stored timestamp the same way onFailed does.
                if (bean?.return_code != 200) {
                    MetaKV.DEFAULT.putLong("day_once_by_timestamp_check_figure_first_come_in", 0L)
                }
            }
        })
    }

    fun initFigures() {
        L.d("GeXiangUtils", "initFigures")
        // The channel is set before init so the SDK has it from the start.
        GInsightManager.getInstance().setInstallChannel(ChannelUtil.getChannel())
        GInsightManager.getInstance().init(LibApp.getContext(), object : IGInsightEventListener {
            override fun onError(error: String) {
                L.d("GeXiangUtils", "initFigures", "onError", error)
                Analytics.kind(AnalyticsEvents.EVENTS.figureInitFailed())
                    .put("error", error)
                    .send()
            }

            override fun onSuccess(giuid: String) {
                // The success event is sent before the empty check, so an empty giuid is still
                // recorded even though nothing is uploaded.
                Analytics.kind(AnalyticsEvents.EVENTS.figureInitSucceeded())
                    .put("giuid", giuid)
                    .send()
                if (TextUtils.isEmpty(giuid)) {
                    return
                }
                L.d("GeXiangUtils", "initFigures", "onSuccess", "giuid", giuid)
                uploadFiguresData(giuid)
            }
        })
    }
}
