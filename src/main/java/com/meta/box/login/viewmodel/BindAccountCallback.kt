/*
 * Handles the reply to an account-binding request for a LoginViewModel. A failed request or null
 * body calls onWechatLoginFailed, and return_code 31001003 only publishes the remaining days. Any
 * other code saves the user's token, records the bind type and passes the converted user to
 * notifyUserInfo, whose completion finishes the login.
 */
package com.meta.box.login.viewmodel

import com.meta.box.login.bean.BindAccountBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil

class BindAccountCallback(val viewModel: LoginViewModel) : OnRequestCallback<BindAccountBean>() {

    override fun onFailed(error: HttpBaseException) {
        viewModel.onWechatLoginFailed()
    }

    override fun onSuccess(bean: BindAccountBean?) {
        if (bean != null) {
            if (31001003 == bean.return_code) {
                val data = bean.data
                viewModel.returnCodeLiveData.value = data?.leftDay
            } else {
                val userBean = bean.data?.user
                // saveToken runs only when the response user has a token, and always before
                // notifyUserInfo is called.
                userBean?.token?.let {
                    getImpl(ILoginModule::class.java).saveToken(it)
                }
                val userInfo = MetaUserUtil.convertUserInfo(userBean)
                viewModel.bindTypeLiveData.value = viewModel.bindType
                viewModel.notifyUserInfo(userInfo) { result ->
                    LoginViewModel.onLoginSuccess(result)
                    // Publishes a second conversion of the response user, not the result handed to
                    // the completion.
                    viewModel.userInfoLiveData.value = MetaUserUtil.convertUserInfo(userBean)
                }
            }
        } else {
            viewModel.onWechatLoginFailed()
        }
    }
}
