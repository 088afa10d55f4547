/*
 * Handles the reply to a guest-logout request, which supplies a new visitor account. On
 * return_code 200 it clears the current user, saves the new token, registers the converted user as
 * a guest and reports true. Otherwise it reports false. Every outcome is reported twice: once to
 * the constructor callback and once as a LogOutResultEvent.
 */
package com.meta.box.login.viewmodel

import org.greenrobot.eventbus.EventBus
import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.event.LogOutResultEvent
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil

class GuestLogoutCallback(val callback: ((Boolean) -> Unit)) :
    OnRequestCallback<VisitorLoginUserBean>() {

    override fun onFailed(error: HttpBaseException?) {
        callback.invoke(false)
        EventBus.getDefault().post(LogOutResultEvent(false))
    }

    override fun onSuccess(bean: VisitorLoginUserBean?) {
        if (bean != null && bean.return_code == 200) {
            // Runs before the new guest is converted and registered through onLoginSuccess.
            MetaUserUtil.cleanCurrentUser()
            val userInfoBean = MetaUserUtil.convertUserInfo(bean.data)
            getImpl(ILoginModule::class.java).saveToken(userInfoBean.token)
            userInfoBean.guest = true
            LoginViewModel.onLoginSuccess(userInfoBean)
            callback.invoke(true)
            EventBus.getDefault().post(LogOutResultEvent(true))
        } else {
            callback.invoke(false)
            EventBus.getDefault().post(LogOutResultEvent(false))
        }
    }
}
