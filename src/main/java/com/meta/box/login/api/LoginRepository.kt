/*
 * Wraps the LoginApi endpoints, each one a single HttpRequest. Most methods pass the caller's
 * OnRequestCallback straight through. The rest unwrap the response themselves: they reduce it to a
 * Boolean or a value, log failures and sometimes show a toast. State shared between calls lives
 * outside this object, in the current user held by MetaUserUtil and the token saved through
 * ILoginModule. getUserInfo saves the fetched user before calling refreshRealNameInfo, which reads
 * that saved user back, so the save must come first.
 */
package com.meta.box.login.api

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.meta.box.constant.LoginApi
import com.meta.box.login.R
import com.meta.box.login.bean.BindAccountBean
import com.meta.box.login.bean.RequestPhoneCodeBean
import com.meta.box.login.bean.UpdatePhoneBean
import com.meta.box.login.bean.UpdateUserBean
import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.box.logoff.LogoffInfo
import com.meta.box.logoff.TokenEntity
import com.meta.common.base.BaseBean
import com.meta.common.utils.ToastUtil
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import com.meta.xyx.utils.MetaUserUtil
import kotlin.jvm.JvmStatic
import common.support.resource.text.ResourceHelper

@Keep
object LoginRepository {

    /**
     * The service is created on first access by any method, not when the object loads. Kotlin's
     * default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val loginApi by lazy { HttpInitialize.createService(LoginApi::class.java) }


    /**
     * Saves data.data as the token only when the body is non-null and reports success. A transport
     * failure is logged, and an unsuccessful or null body is silently ignored, so in both cases
     * the stored token stays as it was.
     */
    @Initialize(
        priority = 1000,
        process = ProcessType.H,
        async = true
    )
    @JvmStatic
    fun updateToken() {
        HttpRequest.create(loginApi.updateToken())
            .call(object : OnRequestCallback<TokenEntity>() {
                override fun onFailed(exception: HttpBaseException?) {
                    L.e("xiaoming_logoff", exception.toString())
                }

                override fun onSuccess(data: TokenEntity?) {
                    if (data != null && data.isSucceed) {
                        getImpl(ILoginModule::class.java).saveToken((data.data))
                    }
                }
            })
    }

    fun bindAccount(
        map: Map<String, String>,
        callback: OnRequestCallback<BindAccountBean>
    ) {
        HttpRequest.create(loginApi.bindAccount(map))
            .call(callback)
    }

    fun bindFacebook(
        map: Map<String, String>,
        callback: OnRequestCallback<BindAccountBean>
    ) {
        HttpRequest.create(loginApi.bindFacebook(map))
            .call(callback)
    }

    /**
     * Reports true only for a non-null successful BaseBean. The callback runs before any toast. A
     * transport failure toasts the exception text, a refused request toasts return_msg, and a null
     * body yields false with no toast.
     */
    fun cancelLogoff(lifecycleOwner: LifecycleOwner, callback: (Boolean) -> Unit) {
        HttpRequest.create(loginApi.cancelLogoff())
            .bind(lifecycleOwner)
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(exception: HttpBaseException?) {
                    callback(false)
                    L.e("xiaoming_logoff", exception.toString())
                    ToastUtil.showShort(exception.toString())
                }

                override fun onSuccess(data: BaseBean?) {
                    callback(data != null && data.isSucceed)
                    if (data != null && !data.isSucceed) {
                        ToastUtil.showShort(data.return_msg)
                    }
                }
            })
    }

    fun checkIsNewDevice(callback: OnRequestCallback<Boolean>) {
        HttpRequest.create(loginApi.checkIsNewDevice())
            .call(callback)
    }

    /**
     * Passes the verdict with a message: the exception text on failure, otherwise the server's
     * return_msg, which is null when the body is null. Only the failure path toasts, so the caller
     * must show a refusal itself.
     */
    fun checkPhoneCode(
        lifecycleOwner: LifecycleOwner,
        phone: String,
        code: String,
        callback: (Boolean, String?) -> Unit
    ) {
        HttpRequest.create(loginApi.checkPhoneCode(phone, code))
            .bind(lifecycleOwner)
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(exception: HttpBaseException?) {
                    callback(false, exception.toString())
                    L.e("xiaoming_logoff", exception.toString())
                    ToastUtil.showShort(exception.toString())
                }

                override fun onSuccess(data: BaseBean?) {
                    callback(data != null && data.isSucceed, data?.return_msg)
                }
            })
    }

    fun exitLogin(packageName: String, callback: OnRequestCallback<VisitorLoginUserBean>) {
        HttpRequest.create(loginApi.exitLogin(packageName))
            .call(callback)
    }

    /**
     * owner is optional, and without one the request is not bound. The callback fires only for a
     * successful LogoffInfo. Transport failures and unsuccessful or null bodies are only logged,
     * so the caller gets no signal in those cases.
     */
    fun fetchLogoffInfo(owner: LifecycleOwner?, callback: (LogoffInfo) -> Unit) {
        HttpRequest.create(loginApi.fetchLogoffInfo())
            .apply { owner?.let { bind(it) } }
            .call(object : OnRequestCallback<LogoffInfo>() {
                override fun onFailed(exception: HttpBaseException?) {
                    L.e("xiaoming_logoff", exception.toString())
                }

                override fun onSuccess(data: LogoffInfo?) {
                    if (data != null && data.isSucceed) {
                        callback(data)
                    } else {
                        L.e("xiaoming_logoff", data.toString())
                    }
                }
            })
    }

    /**
     * Unlike the overload below, this one shows the outcome itself. It toasts the fixed success or
     * failure string, or the server's return_msg when the body reports failure, then reports the
     * Boolean.
     */
    fun getPhoneSmsCode(
        lifecycleOwner: LifecycleOwner,
        phone: String,
        callback: (Boolean) -> Unit
    ) {
        HttpRequest.create(loginApi.getPhoneSmsCode(phone))
            .bind(lifecycleOwner)
            .call(object : OnRequestCallback<RequestPhoneCodeBean>() {
                override fun onFailed(exception: HttpBaseException?) {
                    ToastUtil.showShort(ResourceHelper.getString(R.string.phone_login_get_code_fail))
                    callback(false)
                }

                override fun onSuccess(data: RequestPhoneCodeBean?) {
                    if (data != null && data.isSucceed) {
                        ToastUtil.showShort(ResourceHelper.getString(R.string.phone_login_get_code_success))
                        callback(true)
                    } else {
                        ToastUtil.showShort(data?.return_msg)
                        callback(false)
                    }
                }
            })
    }

    /**
     * Same endpoint as the lifecycle overload, but unbound and with no toasts; the raw
     * RequestPhoneCodeBean goes to the caller.
     */
    fun getPhoneSmsCode(phone: String, callback: OnRequestCallback<RequestPhoneCodeBean>) {
        HttpRequest.create(loginApi.getPhoneSmsCode(phone))
            .call(callback)
    }

    fun getPhoneSmsCodeCheckBind(
        phone: String,
        callback: OnRequestCallback<RequestPhoneCodeBean>
    ) {
        HttpRequest.create(loginApi.getPhoneSmsCodeCheckBind(phone))
            .call(callback)
    }

    fun getUserInfo(callback: (Boolean) -> Unit = {}) {
        // Empty uuid and sessionId make the full overload leave both keys out of the params.
        getUserInfo("", "", callback)
    }

    /**
     * @param uuid         游客id
     * @param sessionId    游客sessionId
     */
    fun getUserInfo(uuid: String = "", sessionId: String = "", callback: (Boolean) -> Unit = {}) {
        val params = HashMap<String, String>()
        // sessionId is sent only together with a non-empty uuid. For example, uuid "" with
        // sessionId "s1" sends only fields, and the sessionId is dropped.
        if (!TextUtils.isEmpty(uuid)) {
            params["uuid"] = uuid
            params["sessionId"] = sessionId
        }
        // fields is sent on every call as one comma-separated string built with +. The trailing
        // comma on each line keeps the last name of one line apart from the first name of the
        // next.
        params["fields"] = "frontRealName,frontCardNo,age,userGender,userId,signature," +
                "userIcon,userName,userBalance,userGold,withdrawCashTimes,birth,phoneNumber," +
                "cashMaxRecord,bindPhone,bindWinxin,bindQQ,openId,registerTime,wechatNickName," +
                "wechatHeadImgUrl,alipayNickName,alipayHeadImgUrl,weChatOpenId,alipayUserId," +
                "qqNickName,bindAlipay,userRealName,unionId,signCash,cash4xianwan,CASH4GAME"
        HttpRequest.create(loginApi.getUserInfo(params))
            .call(object : OnRequestCallback<MetaUserInfo>() {
                override fun onFailed(exception: HttpBaseException?) {
                    callback(false)
                }

                override fun onSuccess(data: MetaUserInfo?) {
                    // Success here means returnType equals "SUCCESS" exactly, not the isSucceed
                    // flag used elsewhere. The user is saved before refreshRealNameInfo reads it
                    // back from MetaUserUtil; swapping the two would patch the previously stored
                    // user. callback(true) is not tied to the real-name result.
                    if (data != null && TextUtils.equals("SUCCESS", data.returnType)) {
                        MetaUserUtil.saveCurrentUser(data)
                        refreshRealNameInfo()
                        callback(true)
                    } else {
                        callback(false)
                    }
                }
            })
    }

    fun guestLogin(callback: OnRequestCallback<VisitorLoginUserBean>) {
        HttpRequest.create(loginApi.guestLogin())
            .call(callback)
    }

    /**
     * 通过FaceBook 授权登录
     */
    fun loginByFaceBook(
        paramsMap: Map<String, String>,
        callback: OnRequestCallback<MetaUserInfo>
    ) {
        HttpRequest.create(loginApi.loginByFaceBook(paramsMap))
            .call(callback)
    }

    /**
     * 通过QQ授权登录
     * @param token  QQ登录后得到的token
     * @param openId   QQ登录后得到的openId
     */
    fun loginByQQ(token: String, openId: String, callback: OnRequestCallback<MetaUserInfo>) {
        HttpRequest.create(loginApi.loginByQQ(token, openId))
            .call(callback)
    }

    /**
     * 通过微信授权登录
     * @param paramsMap  微信登录后得到的map
     */
    fun loginByWX(paramsMap: Map<String, String>, callback: OnRequestCallback<MetaUserInfo>) {
        HttpRequest.create(loginApi.loginByWX(paramsMap))
            .call(callback)
    }

    fun loginUseGuestUuid(callback: OnRequestCallback<VisitorLoginUserBean>) {
        HttpRequest.create(loginApi.loginUseGuestUuid())
            .call(callback)
    }

    /**
     * Same result handling as cancelLogoff: true only for a successful body, then a toast of the
     * exception or of return_msg, and no toast for a null body.
     */
    fun logoff(lifecycleOwner: LifecycleOwner, callback: (Boolean) -> Unit) {
        HttpRequest.create(loginApi.logoff())
            .bind(lifecycleOwner)
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(exception: HttpBaseException?) {
                    callback(false)
                    L.e("xiaoming_logoff", exception.toString())
                    ToastUtil.showShort(exception.toString())
                }

                override fun onSuccess(data: BaseBean?) {
                    callback(data != null && data.isSucceed)
                    if (data != null && !data.isSucceed) {
                        ToastUtil.showShort(data.return_msg)
                    }
                }
            })
    }

    /**
     * 刷新实名信息
     */
    fun refreshRealNameInfo() {
        // When the real-name result arrives, patches the stored user. isBindIdCard becomes true
        // only if the result says real-name, and age takes the result's age, or 0 when the result
        // is null. If no current user is stored at that moment, nothing is saved.
        getImpl(IRealNameModule::class.java).getRealNameInfo(false) {
            MetaUserUtil.getCurrentUser()?.apply {
                isBindIdCard = it?.isRealName() == true
                age = it?.age ?: 0
                L.d("LoginRepository.isBindIdCard=$isBindIdCard,age=$age")
                MetaUserUtil.saveCurrentUser(this)
            }
        }
    }

    /**
     * Makes no request. It copies seven profile fields from data onto the stored user and saves
     * it, leaving every other field, such as balances and bindings, untouched. With no stored user
     * the callback gets false and data is dropped.
     */
    fun saveUserInfo(data: MetaUserInfo, callback: (Boolean) -> Unit = {}) {
        val currentUser = MetaUserUtil.getCurrentUser()
        if (currentUser != null) {
            currentUser.userGender = data.userGender
            currentUser.birth = data.birth
            currentUser.userName = data.userName
            currentUser.userIcon = data.userIcon
            currentUser.signature = data.signature
            currentUser.city = data.city
            currentUser.province = data.province
            MetaUserUtil.saveCurrentUser(currentUser)
            callback(true)
        } else {
            callback(false)
        }
    }

    fun unbindQQ(callback: OnRequestCallback<BaseBean>) {
        HttpRequest.create(loginApi.unbindQQ())
            .call(callback)
    }

    fun unbindWechat(callback: OnRequestCallback<BaseBean>) {
        HttpRequest.create(loginApi.unbindWechat())
            .call(callback)
    }

    fun updatePhone(
        phone: String, code: String,
        callback: OnRequestCallback<UpdatePhoneBean>
    ) {
        HttpRequest.create(loginApi.updatePhone(phone, code))
            .call(callback)
    }

    fun updateUserInfo(
        userNikeName: String,
        signature: String?,
        callback: OnRequestCallback<UpdateUserBean>
    ) {
        // A null signature is sent as an empty string.
        HttpRequest.create(loginApi.updateUserInfo(userNikeName, signature.orEmpty()))
            .call(callback)
    }

    fun userLoginCash(uuid: String, callback: OnRequestCallback<Boolean>) {
        HttpRequest.create(loginApi.userLoginCash(uuid))
            .call(callback)
    }
}
