/*
 * Completes a guest login request using only LoginViewModel's shared companion state. Both
 * outcomes first clear guestLoginInProgress. A bean with return_code 200 saves any non-empty
 * token, registers the converted user as a guest through onLoginSuccess and then publishes the
 * bean. Anything else posts its message to loginStatusLiveData.
 */
package com.meta.box.login.viewmodel

import android.text.TextUtils
import com.meta.box.login.bean.LoginStatusLiveDataBean
import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil

class GuestLoginCallback : OnRequestCallback<VisitorLoginUserBean>() {

    override fun onFailed(error: HttpBaseException?) {
        L.d("guestLogin onFailed:${error?.errorMsg}")
        // Cleared on the failure path as well, so the flag never stays set after a reply arrives.
        LoginViewModel.guestLoginInProgress = false
        LoginViewModel.loginStatusLiveData.value = LoginStatusLiveDataBean("", error?.errorMsg!!)
    }

    override fun onSuccess(bean: VisitorLoginUserBean?) {
        L.d("guestLogin onSuccess:")
        LoginViewModel.guestLoginInProgress = false
        if (bean != null && bean.return_code == 200) {
            if (!TextUtils.isEmpty(bean.data?.token)) {
                getImpl(ILoginModule::class.java).saveToken(bean.data!!.token!!)
            }
            // The guest flag is set before onLoginSuccess receives the user.
            MetaUserUtil.convertUserInfo(bean.data).apply {
                guest = true
            }.also {
                LoginViewModel.onLoginSuccess(it)
            }
            LoginViewModel.visitorLoginLiveData.value = bean
        } else {
            // A null bean or a missing return_msg produces an empty message.
            LoginViewModel.loginStatusLiveData.value = LoginStatusLiveDataBean(bean?.return_msg ?: "")
        }
    }
}
