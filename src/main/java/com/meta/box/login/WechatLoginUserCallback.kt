/*
 * Receives the WeChat login response. A request failure, a null body, or a returnType other than
 * "SUCCESS" each post a failed LoginResultEvent, and a successful body goes to
 * LoginHelper.handleUserInfo. When that handler reports true, an analytics event is sent with the
 * location taken from the originating WechatAuthCallback.
 */
package com.meta.box.login

import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.LoginResultEvent
import app.melvozo.event.AccountEvents
import org.greenrobot.eventbus.EventBus

class WechatLoginUserCallback(private val authCallback: WechatAuthCallback) : OnRequestCallback<MetaUserInfo>() {

    override fun onFailed(error: HttpBaseException?) {
        // Because error is nullable, a null error posts the text "null" as the message.
        EventBus.getDefault().post(LoginResultEvent(false, error.toString()))
    }

    override fun onSuccess(info: MetaUserInfo?) {
        if (null == info) {
            EventBus.getDefault().post(
                LoginResultEvent(
                    false,
                    LibApp.context.getString(R.string.wechat_login_fail)
                )
            )
            return
        }
        if (info.returnType == "SUCCESS") {
            LoginHelper.handleUserInfo(
                info,
                LibApp.context.getString(R.string.wechat_login_fail),
                isLogin = true
            ) {
                // Only a true result from handleUserInfo triggers reporting; a false result sends
                // nothing from here.
                if (it) {
                    // 登录成功 参数上报
                    Analytics.kind(AccountEvents.instance.wechatLoginSuccess).put("location", authCallback.location).send()
                }
            }
        } else {
            EventBus.getDefault().post(
                LoginResultEvent(
                    false,
                    LibApp.context.getString(R.string.wechat_login_fail)
                )
            )
        }
    }
}
