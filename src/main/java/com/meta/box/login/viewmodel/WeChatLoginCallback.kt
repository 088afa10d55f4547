/*
 * Processes a WeChat login reply for a LoginViewModel. A SUCCESS returnType marks the user
 * non-guest, saves a non-empty token and completes login through notifyUserInfo. Any other reply,
 * a null reply or a failed request calls onWechatLoginFailed.
 */
package com.meta.box.login.viewmodel

import android.text.TextUtils
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.MetaUserInfo
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule

class WeChatLoginCallback(val viewModel: LoginViewModel) : OnRequestCallback<MetaUserInfo>() {

    override fun onFailed(error: HttpBaseException?) {
        viewModel.onWechatLoginFailed()
    }

    override fun onSuccess(userInfo: MetaUserInfo?) {
        if (userInfo != null) {
            if (userInfo.returnType == "SUCCESS") {
                userInfo.guest = false
                // saveToken is skipped when the token is null or empty.
                if (!userInfo.token.isNullOrEmpty()) {
                    getImpl(ILoginModule::class.java).saveToken(userInfo.token)
                }
                viewModel.notifyUserInfo(userInfo) { result ->
                    LoginViewModel.onLoginSuccess(result)
                    viewModel.userInfoLiveData.value = result
                }
            } else {
                // Unlike FaceBookLoginCallback, an "Error_Destroyed" reply publishes leftDay and
                // then still reports the failure.
                if (TextUtils.equals("Error_Destroyed", userInfo.returnMsg)) {
                    viewModel.returnCodeLiveData.value = userInfo.leftDay
                }
                viewModel.onWechatLoginFailed()
            }
        } else {
            viewModel.onWechatLoginFailed()
        }
    }

}
