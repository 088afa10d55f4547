/*
 * Requests an SMS verification code for a phone number through the YouthsLimitApi service. It
 * publishes the outcome as a Boolean in LiveData and passes error text to setMessage whenever the
 * request does not succeed. Observers obtain the state through getSmsCodeState.
 */
package com.meta.youthslimit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meta.common.base.BaseBean
import com.meta.common.base.BaseKtViewModel
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.youthslimit.constant.YouthsLimitApi

class YouthsLimitViewModel : BaseKtViewModel() {

    private val smsCodeStateLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Returns the mutable LiveData itself, so callers can observe it and can also write to it.
     */
    fun getSmsCodeState(): MutableLiveData<Boolean> {
        return smsCodeStateLiveData
    }

    private val api by lazy { HttpInitialize.createService(YouthsLimitApi::class.java) }

    /**
     * 获取手机验证码
     */
    fun requestSmsCode(phoneNumber: String) {
        HttpRequest.create(api.getPhoneSmsCode(phoneNumber))
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onSuccess(success: BaseBean?) {
                    // A null body, or any return_code other than 200, counts as failure. postValue
                    // lets the result be delivered from a thread other than the main thread.
                    if (success?.return_code == 200) {
                        smsCodeStateLiveData.postValue(true)
                    } else {
                        smsCodeStateLiveData.postValue(false)
                        setMessage(success?.return_msg ?: "获取验证码失败")
                    }
                }

                // Transport or HTTP errors post false with the fixed fallback text, because no
                // server message is available.
                override fun onFailed(e: HttpBaseException?) {
                    smsCodeStateLiveData.postValue(false)
                    setMessage("获取验证码失败")
                }
            })
    }
}
