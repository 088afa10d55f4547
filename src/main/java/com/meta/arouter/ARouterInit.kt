/*
 * Initializes ARouter for the host application during startup of process type A, synchronously and
 * at priority 59999. When ValueGet reports a version change, it resets the last version stored in
 * SP_AROUTER_CACHE before ARouter.init, then invokes updateVersions afterwards. The application
 * field is injected through @Environment and must be set before init runs.
 */
package com.meta.arouter

import android.app.Application
import androidx.annotation.Keep
import com.meta.p4n.delegate.ValueGet
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.alibaba.android.arouter.launcher.ARouter

@Keep
object ARouterInit {

    @JvmStatic
    @Initialize(process = ProcessType.A, priority = 59999, async = false)
    fun init() {
        // This value is read once and used for both version checks.
        val isVersionChanged = ValueGet.invoke<Boolean>("isVersionChanged")
        L.d("jdoe_router", "isVersionChanged=$isVersionChanged")
        // The cached version record is reset before ARouter.init, so that init sees it as
        // changed.
        if (isVersionChanged) {
            // 版本变化时清除路由缓存的版本记录，强制重新加载路由表
            application.getSharedPreferences("SP_AROUTER_CACHE", 0)
                .edit()
                .putInt("LAST_VERSION_CODE", -1)
                .putString("LAST_VERSION_NAME", null)
                .apply()
        }
        ARouter.init(application)
        // App进程升级回调
        if (isVersionChanged) {
            ValueGet.invoke<Any?>("updateVersions")
        }
    }

    @Environment(env = EnvType.HOST, tag = "MY_APPLICATION")
    lateinit var application: Application
}
