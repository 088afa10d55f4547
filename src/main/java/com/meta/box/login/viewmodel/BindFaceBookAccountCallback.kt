/*
 * Handles a Facebook account-binding reply for a LoginViewModel. A null body or failed request
 * shows the login-failure state, and return_code 31001003 publishes only leftDay. Any other code
 * converts the returned user, records the bind type and passes the user to notifyUserInfo, which
 * finishes the login in its completion.
 */
package com.meta.box.login.viewmodel

import com.meta.box.login.bean.BindAccountBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.xyx.utils.MetaUserUtil

/**
 * Same flow as BindAccountCallback, except no token is saved and failures go through
 * showWechatLoginFailed.
 */
class BindFaceBookAccountCallback(val viewModel: LoginViewModel) :
    OnRequestCallback<BindAccountBean>() {

    override fun onFailed(error: HttpBaseException) {
        viewModel.showWechatLoginFailed()
    }

    override fun onSuccess(bean: BindAccountBean?) {
        if (bean != null) {
            // This code is checked first, so no user data is converted or published for it.
            if (31001003 == bean.return_code) {
                val data = bean.data
                viewModel.returnCodeLiveData.value = data?.leftDay
            } else {
                val userInfo = MetaUserUtil.convertUserInfo(bean.data?.user)
                // Posted before notifyUserInfo is called, so bindTypeLiveData updates ahead of
                // userInfoLiveData.
                viewModel.bindTypeLiveData.value = viewModel.bindType
                viewModel.notifyUserInfo(userInfo) { result ->
                    LoginViewModel.onLoginSuccess(result)
                    viewModel.userInfoLiveData.value = MetaUserUtil.convertUserInfo(bean.data?.user)
                }
            }
        } else {
            viewModel.showWechatLoginFailed()
        }
    }
}
