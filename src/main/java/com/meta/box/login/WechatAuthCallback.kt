/*
 * Turns a WeChat AuthResult into a login. On success the auth code goes to
 * LoginRepository.loginByWX with a WechatLoginUserCallback that later reads this instance's
 * location. Otherwise the error is toasted and a failed LoginResultEvent is posted.
 */
package com.meta.box.login

import com.meta.box.login.api.LoginRepository
import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.interfaces.func.auth.bean.AuthResult
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class WechatAuthCallback(
    /*来源位置*/
    val location: Int
) : (AuthResult) -> Unit {

    override fun invoke(result: AuthResult) {
        if (result.isSucceed()) {
            val map = HashMap<String, String>()
            map["code"] = result.authCode

            LoginRepository.loginByWX(map, WechatLoginUserCallback(this@WechatAuthCallback))
            // Returning here keeps the failure toast and event from firing after a successful
            // authorization.
            return
        }
        ToastUtil.showShort(result.errorMsg)

        EventBus.getDefault().post(
            LoginResultEvent(
                false,
                LibApp.context.getString(R.string.wechat_login_fail) + result.errorMsg
            )
        )
    }
}
