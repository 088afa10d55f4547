/*
 * Completes a UUID-based login for a LoginViewModel. A succeeded reply is converted to user info
 * and passed to notifyUserInfo. Its completion records the bind type, registers the login and
 * publishes the user. A failed request calls onWechatLoginFailed.
 */
package com.meta.box.login.viewmodel

import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.xyx.utils.MetaUserUtil

class LoginUuidCallback(val viewModel: LoginViewModel) : OnRequestCallback<VisitorLoginUserBean>() {

    override fun onFailed(error: HttpBaseException?) {
        viewModel.onWechatLoginFailed()
    }

    override fun onSuccess(bean: VisitorLoginUserBean?) {
        // A null bean or a return_code other than 200 reports a failure.
        bean?.takeIf { it.isSucceed }?.let {
            MetaUserUtil.convertUserInfo(bean.data).apply {
                viewModel.notifyUserInfo(this) { result ->
                    viewModel.bindTypeLiveData.value = viewModel.bindType
                    LoginViewModel.onLoginSuccess(result)
                    viewModel.userInfoLiveData.value = result
                }
            }
        } ?: viewModel.onWechatLoginFailed()
    }
}
