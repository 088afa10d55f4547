/*
 * Registers the screen-record broadcast receiver after the application is created. It does so only
 * when the record float ball toggle is on, and only in the process whose name equals the package
 * name.
 */
package com.meta.record.life

import android.app.Application

import androidx.annotation.Keep

import com.meta.analytics.constant.FloatBallToggleControl
import com.meta.common.utils.ProcessUtil
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.trace.L
import com.meta.record.service.ScreenRecordHelper

@Keep
object ScreenRecordDelegate {
    @ApplicationDelegate(timing = ApplicationTiming.AFTER_CREATED)
    @JvmStatic
    fun onApplicationCreated(application: Application?) {
        if (FloatBallToggleControl.isUseRecordFloatBall()){
            if (application != null) {
                // Secondary processes of the same app are skipped, so the receiver is registered
                // in just one process.
                if (ProcessUtil.getProcessName(application).equals(application.packageName, ignoreCase = false)) {
                    val packageName = application.packageName
                    L.d("注册广播", packageName)
                    ScreenRecordHelper.recordReceiver(application, packageName)
                }
            }
        }
    }
}
