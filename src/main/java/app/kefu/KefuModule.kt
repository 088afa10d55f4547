/*
 * Registers an IKFModule implementation under the ARouter path /kefu/module so callers can look it
 * up by route. Each customer-service call is passed straight to KFUtils, and the lifecycle hooks
 * only call the interface defaults.
 */
package app.kefu

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.m7.imkfsdk.business.KFUtils
import com.meta.router.interfaces.func.kf.IKFModule
import org.json.JSONObject

@Route(path = "/kefu/module", name = "客服模块")
class KefuModule : IKFModule {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun startCustomerService(
        activity: Activity,
        info: JSONObject,
        source: String?,
        remark: String?,
        closePage: Boolean
    ) {
        KFUtils.startKF(activity, info, source, remark, closePage)
    }

    override fun updateCheatAndWithdraw() {
        KFUtils.updateCheatAndWithdraw()
    }

    /**
     * Always reports true, without checking KFUtils or any state.
     */
    override fun isCustomerServiceAvailable(): Boolean {
        return true
    }
}
