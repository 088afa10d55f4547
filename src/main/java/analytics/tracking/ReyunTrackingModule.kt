/*
 * Connects the app's TrackingModule router interface to the Reyun Tracking SDK and logs every
 * call. Login, event and exit calls go straight to the SDK. init can require runtime permissions
 * before it starts the SDK. The initialized flag makes any init call after a successful one return
 * early.
 */
package analytics.tracking

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.debughelper.DebugHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.LibApp
import com.meta.common.utils.ChannelUtil
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.router.interfaces.func.analyticsfunc.TrackingModule
import com.reyun.tracking.sdk.Tracking

@Route(path = "/analyticsfunc/tracking", name = "数据统计功能模块-热云上报")
class ReyunTrackingModule : TrackingModule {

    /**
     * Set only after initWithKeyAndChannelId returns. exitTracking does not reset it, so calling
     * init after exit does not initialize the SDK again.
     */
    var initialized = false

    override fun exitTracking() {
        L.d("Tracking", "释放SDK占用资源")
        Tracking.exitSdk()
    }

    override fun sendLoginSuccess(uuid: String) {
        L.d("Tracking", "用户登录成功")
        Tracking.setLoginSuccessBusiness(uuid)
    }

    override fun setEvent(eventName: String) {
        L.d("Tracking", "setEvent", eventName)
        // Empty names are logged but never sent to the SDK.
        if (eventName.isNotEmpty()) {
            Tracking.setEvent(eventName)
        }
    }


    override fun init(hasPermission: Boolean) {
        L.d("Tracking", "企图init")
        if (hasPermission) {
            // True only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
            val allPermission: Boolean = ContextCompat.checkSelfPermission(
                LibApp.context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        LibApp.context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED

            // Below Android M, permissions are granted at install time, so the check blocks only
            // from M upward. A blocked call leaves initialized false, so a later init can try
            // again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !allPermission) {
                return
            }
        }
        if (initialized) return

        // Debug mode must be set before initialization. It is turned on for debug builds or when
        // DebugHelper.bindRequested is set.
        if (LibBuildConfig.DEBUG || DebugHelper.bindRequested) Tracking.setDebugMode(true)
        L.d("Tracking", "初始化")
        Tracking.initWithKeyAndChannelId(
            LibApp.application,
            LibBuildConfig.REYUN_APP_ID,
            ChannelUtil.getChannel()
        )
        initialized = true
    }
}
