/*
 * Turns a Facebook login reply into view-model state. A SUCCESS returnType marks the user
 * non-guest and completes login through notifyUserInfo, and a returnMsg of "Error_Destroyed"
 * publishes leftDay. Every other outcome, including a null reply or a failed request, shows the
 * login-failure state.
 */
package com.meta.box.login.viewmodel

import android.text.TextUtils
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.MetaUserInfo

class FaceBookLoginCallback(val viewModel: LoginViewModel) : OnRequestCallback<MetaUserInfo>() {

    override fun onFailed(error: HttpBaseException?) {
        viewModel.showWechatLoginFailed()
    }

    override fun onSuccess(userInfo: MetaUserInfo?) {
        if (userInfo != null) {
            if (userInfo.returnType == "SUCCESS") {
                // The user is marked non-guest before notifyUserInfo sees it, and unlike
                // WeChatLoginCallback no token is saved here.
                userInfo.guest = false
                viewModel.notifyUserInfo(userInfo) { result ->
                    LoginViewModel.onLoginSuccess(result)
                    viewModel.userInfoLiveData.value = result
                }
            } else if (TextUtils.equals("Error_Destroyed", userInfo.returnMsg)) {
                viewModel.returnCodeLiveData.value = userInfo.leftDay
            } else {
                viewModel.showWechatLoginFailed()
            }
        } else {
            viewModel.showWechatLoginFailed()
        }
    }
}
