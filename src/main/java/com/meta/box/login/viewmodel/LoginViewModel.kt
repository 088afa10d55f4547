/*
 * Runs the login and account-binding flows for guest, WeChat, Facebook and phone accounts through
 * LoginRepository, and reports each outcome to observers through LiveData fields and
 * LoginResultEvent posts on the EventBus. Third-party flows go from loginByThirdPlatform through
 * the auth callback to startThirdPartyLogin, checkLoginStatus and dispatchLogin. dispatchLogin
 * does a fresh login when the bean has no uuid, and binds the platform to the current account
 * otherwise. Phone flows first request a code; bindPhone then sends one bind request and passes
 * the reply to the login handler or the bind handler according to isLogin. The companion object
 * holds guest-login state and post-login steps that all instances share.
 */
package com.meta.box.login.viewmodel

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.meta.analytics.Analytics
import com.meta.box.login.R
import com.meta.box.login.api.LoginRepository
import com.meta.getuipush.MetaGeTuiHelper
import com.meta.box.login.bean.BindAccountBean
import com.meta.box.login.bean.CheckLoginUserBean
import com.meta.box.login.bean.LoginStatusLiveDataBean
import com.meta.box.login.bean.RequestPhoneCodeBean
import com.meta.box.login.bean.UpdatePhoneBean
import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.box.logoff.LogoffDialog
import com.meta.common.base.BaseKtViewModel
import com.meta.common.base.LibApp
import com.meta.common.utils.CommonOnceUtil
import com.meta.common.utils.DeviceUtil
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.base.analytics.CpaModule
import com.meta.router.interfaces.func.analyticsfunc.TrackingModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.auth.IAuthModule
import com.meta.router.interfaces.func.auth.bean.PlatformType
import com.meta.xyx.utils.MetaUserUtil
import common.support.analytics.event.kind.AnalyticsEvents
import common.support.resource.text.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * Per-screen state lives here. authApi is built lazily and released in onCleared. bindType carries
 * the platform chosen in dispatchLogin until a later phone login copies it into bindTypeLiveData.
 */
class LoginViewModel : BaseKtViewModel() {

    //第三方登录
    private var authApi: IAuthModule.IAuthApi? = null

    //req登录
    @JvmField val loginStatus = MutableLiveData<LoginStatusLiveDataBean>()

    //原微信登录
    @JvmField val platformLiveData: MutableLiveData<PlatformType> = MutableLiveData()
    internal val userInfoLiveData: MutableLiveData<MetaUserInfo?> = MutableLiveData()
    @JvmField val wechatLoginStatus = MutableLiveData<LoginStatusLiveDataBean>()

    //游测转正
    internal val returnCodeLiveData: MutableLiveData<Int> = MutableLiveData()
    @JvmField val bindUserLiveData: MutableLiveData<MetaUserInfo?> = MutableLiveData()
    internal val bindTypeLiveData: MutableLiveData<String> = MutableLiveData()
    @JvmField val loginUserLiveData: MutableLiveData<MetaUserInfo> = MutableLiveData()
    /**
     * Holds the type from the most recent dispatchLogin, or the empty string if none has run; it
     * starts as "" rather than null.
     */
    internal var bindType: String? = ""

    //手机
    @JvmField val phoneCodeLiveData: MutableLiveData<Int> = MutableLiveData()
    @JvmField val visitorFlagLiveData: MutableLiveData<Int> = MutableLiveData()
    @JvmField val bindStatusLiveData = MutableLiveData<LoginStatusLiveDataBean>()

    //手机登录
    @JvmField val phoneLoginStatus = MutableLiveData<LoginStatusLiveDataBean>()

    //手机绑定
    @JvmField val bindPhoneStatus = MutableLiveData<LoginStatusLiveDataBean>()

    //修改手机号
    @JvmField val updatePhoneStatus = MutableLiveData<LoginStatusLiveDataBean>()
    @JvmField val updatePhoneFailStatus = MutableLiveData<LoginStatusLiveDataBean>()

    //手机验证码获取结果
    @JvmField val codeResultLiveData: MutableLiveData<Int?> = MutableLiveData()

    /**
     * Detaching and clearing authApi also drops its callback lambda, which captures this ViewModel
     * and its LiveData fields.
     */
    override fun onCleared() {
        super.onCleared()
        authApi?.detach()
        authApi = null
    }
    companion object {

        /**
         * Only set to true in the shown code; while it stays true, loginAsGuestIfNeeded sends no
         * further guest request.
         */
        var guestLoginInProgress = false
        /**
         * These companion fields are shared by every LoginViewModel instance in the process,
         * unlike the instance fields above.
         */
        val visitorLoginLiveData: MutableLiveData<VisitorLoginUserBean> = MutableLiveData()
        val loginStatusLiveData: MutableLiveData<LoginStatusLiveDataBean> = MutableLiveData()

        /**
         * 检查用户登录状态，如果未登录，静默登录游客账号
         */
        fun loginAsGuestIfNeeded() {
            // Both the already-logged-in case and the request-pending case emit a status with an
            // empty message, so observers still get a value. Because this uses setValue, callers
            // must be on the main thread.
            if (!MetaUserUtil.isLogin() && !guestLoginInProgress) {
                guestLoginInProgress = true
                LoginRepository.guestLogin(GuestLoginCallback())
            } else {
                loginStatusLiveData.value = LoginStatusLiveDataBean("")
            }
        }

        /**
         * 如果是应用安装后第一次打开应用，记录日志
         */
        private fun reportFirstOpenAfterInstall(info: MetaUserInfo) {
            // Both conditions must hold, so a user with a null or empty uuId never produces the
            // first-open event.
            if (CommonOnceUtil.once("is_first_open_after_install")
                && !TextUtils.isEmpty(info.uuId)
            ) {
                Analytics.kind(AnalyticsEvents.firstOpenAfterInstall())
                    .send()
            }
        }

        /**
         * 用户登出
         */
        fun exitLogin(callback: (Boolean) -> Unit) {
            // The logout is scoped to the package named by LibBuildConfig.APP_PACKAGE_NAME;
            // GuestLogoutCallback passes the Boolean result to callback.
            LoginRepository.exitLogin(LibBuildConfig.APP_PACKAGE_NAME, GuestLogoutCallback(callback))
        }

        /**
         * Shared post-login sequence. It sends the success analytics event, stores the user,
         * notifies the CPA module with the Android ID and the tracking module with uuId, and
         * registers push. It then requests the full profile and checks the first-open report.
         */
        fun onLoginSuccess(
            info: MetaUserInfo
        ) {
            Analytics.kind(AnalyticsEvents.loginSuccess())
                .send()
            MetaUserUtil.saveCurrentUser(info)
            ModulesMgr.get(CpaModule::class.java).onLogin(DeviceUtil.getANDROID_ID())
            // A null uuId is sent to tracking as an empty string rather than skipped.
            ModulesMgr.get(TrackingModule::class.java).sendLoginSuccess(info.uuId.orEmpty())
            MetaGeTuiHelper.onLogin()

            fetchFullUserInfo()
            reportFirstOpenAfterInstall(info)
        }

        fun fetchFullUserInfo() {
            // Results go to the FullUserInfoLoginCallback object; nothing is returned to the
            // caller.
            LoginRepository.getUserInfo(FullUserInfoLoginCallback)
        }
    }


    //req登录
    fun getLoginStatus(): MutableLiveData<LoginStatusLiveDataBean> {
        return loginStatus
    }

    fun loginWithWeChatCode(code: String?) {
        val param: MutableMap<String, String> = HashMap()
        // A null code is still sent, as an empty string under the key "code"; the reply is handled
        // by WeChatLoginCallback bound to this instance.
        param["code"] = code.orEmpty()
        LoginRepository.loginByWX(param, WeChatLoginCallback(this))
    }


    //原微信登录
    fun getUserInfoLiveData(): MutableLiveData<MetaUserInfo?> {
        return userInfoLiveData
    }

    fun getPlatformLiveData(): MutableLiveData<PlatformType> {
        return platformLiveData
    }

    fun getWechatLoginStatus(): MutableLiveData<LoginStatusLiveDataBean> {
        return wechatLoginStatus
    }

    fun onWechatLoginFailed() {
        // Sets the same status as showWechatLoginFailed and also posts a failed LoginResultEvent
        // for EventBus subscribers.
        wechatLoginStatus.value =
            LoginStatusLiveDataBean(
                "wechat",
                LibApp.context.getString(R.string.login_failed),
                true
            )
        EventBus.getDefault()
            .post(LoginResultEvent(false))
    }

    /**
     * 只更新微信登录失败状态，不发送登录结果事件
     */
    fun showWechatLoginFailed() {
        wechatLoginStatus.value =
            LoginStatusLiveDataBean(
                "wechat",
                LibApp.context.getString(R.string.login_failed),
                true
            )
    }

    //游客转正
    fun getBindUserLiveData(): MutableLiveData<MetaUserInfo?> {
        return bindUserLiveData
    }

    fun getBindTypeLiveData(): MutableLiveData<String> {
        return bindTypeLiveData
    }

    fun getReturnCodeLiveData(): MutableLiveData<Int> {
        return returnCodeLiveData
    }

    fun getLoginUserLiveData(): MutableLiveData<MetaUserInfo> {
        return loginUserLiveData
    }


    //手机
    fun getVisitorFlagLiveData(): MutableLiveData<Int> {
        return visitorFlagLiveData
    }

    fun getPhoneCodeLiveData(): MutableLiveData<Int> {
        return phoneCodeLiveData
    }

    fun getBindStatusLiveData(): MutableLiveData<LoginStatusLiveDataBean> {
        return bindStatusLiveData
    }

    fun getPhoneLoginStatus(): MutableLiveData<LoginStatusLiveDataBean> {
        return phoneLoginStatus
    }

    fun getBindPhoneStatus(): MutableLiveData<LoginStatusLiveDataBean> {
        return bindPhoneStatus
    }

    fun getUpdatePhoneStatus(): MutableLiveData<LoginStatusLiveDataBean> {
        return updatePhoneStatus
    }

    fun getUpdatePhoneFailStatus(): MutableLiveData<LoginStatusLiveDataBean> {
        return updatePhoneFailStatus
    }

    fun getCodeResultLiveData(): MutableLiveData<Int?> {
        return codeResultLiveData
    }

    /**
     * 原微信登录 - 直接游客登录
     */
    fun loginAsGuest() {

        // Asks the repository for a guest login; the reply is handled by LoginUuidCallback bound
        // to this instance.
        LoginRepository.loginUseGuestUuid(LoginUuidCallback(this))
    }


    /**
     * Compared with requestPhoneCode, a failed reply writes codeResultLiveData only when its
     * return code is 400, shown with a fixed already-bound toast. Other failed replies only show
     * the server message, and a transport failure only shows a toast.
     */
    fun requestPhoneCodeForBind(phone: String) {
        LoginRepository.getPhoneSmsCodeCheckBind(
            phone,
            object : OnRequestCallback<RequestPhoneCodeBean>() {
                override fun onFailed(error: HttpBaseException?) {
                    ToastUtil.showShort(ResourceHelper.getString(R.string.phone_login_get_code_fail))
                }

                override fun onSuccess(data: RequestPhoneCodeBean?) {
                    if (data != null && data.isSucceed) {
                        codeResultLiveData.value = data.return_code
                        ToastUtil.showShort(ResourceHelper.getString(R.string.phone_login_get_code_success))
                    } else if (data?.return_code == 400) {
                        codeResultLiveData.value = data.return_code
                        ToastUtil.showShort("该手机号已被绑定")
                    } else {
                        ToastUtil.showShort(data?.return_msg)
                    }
                }
            })

    }


    fun checkLoginStatus(bean: CheckLoginUserBean) {
        // A logged-in non-guest user counts as done, so a success event is posted and no request
        // is sent. Guests and logged-out users go on to dispatchLogin, where a guest's uuid turns
        // the attempt into a bind.
        if (MetaUserUtil.isLogin() && !MetaUserUtil.isGuestLogin()) {
            EventBus.getDefault().post(LoginResultEvent(true))
        } else {
            dispatchLogin(bean)
        }
    }

    /**
     * Every server reply, success or not, is written to codeResultLiveData, null when the body is
     * null. Only a transport failure leaves it unchanged.
     */
    fun requestPhoneCode(phone: String) {
        LoginRepository.getPhoneSmsCode(
            phone,
            object : OnRequestCallback<RequestPhoneCodeBean>() {
                override fun onFailed(error: HttpBaseException?) {
                    ToastUtil.showShort(ResourceHelper.getString(R.string.phone_login_get_code_fail))
                }

                override fun onSuccess(data: RequestPhoneCodeBean?) {
                    if (data != null && data.isSucceed) {
                        codeResultLiveData.value = data.return_code
                        ToastUtil.showShort(ResourceHelper.getString(R.string.phone_login_get_code_success))
                    } else {
                        codeResultLiveData.value = data?.return_code
                        ToastUtil.showShort(data?.return_msg)
                    }
                }
            })
    }


    /**
     * A null bean means transport failure. A null bean and an unsuccessful bean both end in a
     * phoneLoginStatus error. A successful bean saves the token, and the Boolean result of the
     * profile fetch then decides between the success and failure LoginResultEvent.
     */
    fun handlePhoneLoginResult(bindAccountBean: BindAccountBean?) {
        if (bindAccountBean != null) {
            if (bindAccountBean.isSucceed) {
                val token = bindAccountBean.data?.user?.token
                // TextUtils.isEmpty treats null as empty, so the !! below is reached only with a
                // non-null token.
                if (!TextUtils.isEmpty(token)) {
                    getImpl(ILoginModule::class.java).saveToken(token!!)
                }
                val userInfo = MetaUserUtil.convertUserInfo(bindAccountBean.data?.user)
                bindTypeLiveData.value = bindType
                // The profile is reloaded with the uuId and sessionId from the converted reply
                // user, not from the stored user.
                LoginRepository.getUserInfo(userInfo.uuId, userInfo.sessionId) {
                    if (it) {
                        // Reads the stored user inside the callback, after the fetch has reported
                        // its result.
                        val currentUser = MetaUserUtil.getCurrentUser()
                        EventBus.getDefault()
                            .post(LoginResultEvent(true, "手机登录成功"))
                        LogoffDialog.registerLogoffDialog(null)
                        Analytics.kind(AnalyticsEvents.loginSuccess())
                            .send()
                        loginUserLiveData.value = currentUser
                        // The visitor flag is compared with an integer parsed from a string
                        // resource, and toInt throws if that text is not numeric.
                        // visitorFlagLiveData changes only on a match.
                        if (bindAccountBean.data?.isVisitor == ResourceHelper.getString(
                                R.string.phone_code_is_visitor
                            ).toInt()
                        )
                            visitorFlagLiveData.value = bindAccountBean.data!!.isVisitor

                    } else {
                        EventBus.getDefault()
                            .post(LoginResultEvent(false, "手机登录失败"))
                        L.e("zhiyuan_login 手机登录失败")
                    }
                }
            } else {
                phoneLoginStatus.setValue(
                    LoginStatusLiveDataBean(
                        "phone",
                        bindAccountBean.return_msg,
                        false
                    )
                )
                L.e("zhiyuan_login 手机登录失败")
            }

        } else {
            val msg = ResourceHelper.getString(R.string.login_failed)
            L.e("zhiyuan_login 手机登录失败")
            phoneLoginStatus.setValue(
                LoginStatusLiveDataBean(
                    "phone",
                    msg,
                    false
                )
            )
        }

    }

    fun loginByThirdPlatform(fragment: Fragment) {
        if (authApi == null) {
            // Built once per ViewModel and reused. A successful FACEBOOOK result passes the user
            // id on, and a WX result omits it. Cancel and error go to platformLiveData and
            // wechatLoginStatus whichever platform was requested, and postValue lets these updates
            // arrive from any thread.
            authApi = getImpl(IAuthModule::class.java).authApi { result ->
                if (result.isSucceed()) {
                    if (result.type == PlatformType.FACEBOOOK) {
                        startThirdPartyLogin(
                            "facebook",
                            result.authCode,
                            result.userId
                        )
                    } else if (result.type == PlatformType.WX) {
                        startThirdPartyLogin(
                            "wechat",
                            result.authCode
                        )
                    }
                } else if (result.isCancel()) {
                    getPlatformLiveData().postValue(PlatformType.WX)
                } else {
                    getWechatLoginStatus().postValue(
                        LoginStatusLiveDataBean(
                            "wechat",
                            result.errorMsg
                        )
                    )
                }
            }
        }

        // IS_GLOBAL picks Facebook, the only request given the fragment; otherwise WeChat is
        // requested.
        if (LibBuildConfig.IS_GLOBAL) {
            authApi?.request(
                PlatformType.FACEBOOOK,
                fragment = fragment
            )
        } else {
            authApi?.request(PlatformType.WX)
        }
    }

    fun startThirdPartyLogin(
        bindType: String,
        code: String,
        userId: String = ""
    ) {
        // The uuid is copied only when a user is stored, and it decides login versus bind later.
        // For example, a guest with a uuid and bindType "wechat" ends in bindAccount, while no
        // stored user ends in loginWithWeChatCode.
        val currentUser = MetaUserUtil.getCurrentUser()
        val checkLoginUserBean = CheckLoginUserBean()
        if (currentUser != null) {
            checkLoginUserBean.uuid = currentUser.uuId
        }
        checkLoginUserBean.bindType = bindType
        checkLoginUserBean.code = code
        checkLoginUserBean.userId = userId
        checkLoginUserBean.let { checkLoginStatus(it) }
    }

    /**
     * dispatchLogin passes the bean's code as token and its userId as authId; nulls become empty
     * strings.
     */
    fun loginWithFaceBook(token: String?, authId: String?) {
        val param: MutableMap<String, String> = HashMap()
        param["token"] = token.orEmpty()
        param["authId"] = authId.orEmpty()
        LoginRepository.loginByFaceBook(param, FaceBookLoginCallback(this))
    }

    fun bindFacebookAccount(map: HashMap<String, String>) {
        LoginRepository.bindFacebook(map, BindFaceBookAccountCallback(this))
    }

    /**
     * 通过反射把对象中的 String 字段转换为请求参数
     */
    @Throws(IllegalAccessException::class)
    fun Any.fieldsToMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        // declaredFields covers every field of the runtime class, private ones included, but not
        // inherited fields. Only fields whose current value is a String are kept, so null fields
        // are left out. The field names become request keys, so renaming a bean field changes the
        // request.
        val fields = this.javaClass.declaredFields
        for (field in fields) {
            // Without this, reading a private field throws IllegalAccessException, which is the
            // exception declared by @Throws.
            field.isAccessible = true
            val fieldName = field.name
            val value = field[this]
            if (value is String) {
                map[fieldName] = value
            }
        }
        return map
    }

    fun dispatchLogin(bean: CheckLoginUserBean) {
        // Stored before branching so handlePhoneLoginResult can report it later. A bindType other
        // than facebook or wechat leads to no request in either branch.
        bindType = bean.bindType
        if (TextUtils.isEmpty(bean.uuid)) {
            if ("facebook" == bean.bindType) {
                loginWithFaceBook(bean.code, bean.userId)
            }
            if ("wechat" == bean.bindType) {
                loginWithWeChatCode(bean.code)
            }
        } else {
            // If reflection fails, the map falls back to empty and the bind still goes out,
            // carrying only the keys added below for Facebook.
            val map = try {
                bean.fieldsToMap()
            } catch (e: Exception) {
                e.printStackTrace()
                HashMap()
            }
            if ("facebook" == bean.bindType) {
                // Facebook binding keeps every bean field and adds copies under the names its
                // endpoint receives. For example, userId "u1" and code "c1" add authId "u1" and
                // token "c1" beside the original keys.
                map["authId"] = map["userId"] ?: ""
                map["token"] = map["code"] ?: ""
                bindFacebookAccount(map)
            } else if ("wechat" == bean.bindType) {
                bindAccount(map)
            }
        }
    }

    fun bindAccount(map: HashMap<String, String>) {
        LoginRepository.bindAccount(map, BindAccountCallback(this))
    }

    /**
     * One bind request serves both phone login and phone binding. isLogin sends success and
     * failure to the matching handler, and a transport failure is passed on as null.
     */
    fun bindPhone(phone: String, code: String, isLogin: Boolean) {
        val bean = CheckLoginUserBean()
        bean.bindType = "phone"
        bean.phone = phone
        bean.code = code
        // An empty string rather than null makes fieldsToMap include openId in the request.
        bean.openId = ""

        val map = try {
            bean.fieldsToMap()
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
        LoginRepository.bindAccount(
            map,
            object : OnRequestCallback<BindAccountBean>() {
                override fun onFailed(error: HttpBaseException) {
                    if (isLogin) {
                        handlePhoneLoginResult(null)
                    } else {
                        handleBindAccountResult(null)
                    }

                }

                override fun onSuccess(data: BindAccountBean?) {
                    if (isLogin) {
                        handlePhoneLoginResult(data)
                    } else {
                        handleBindAccountResult(data)
                    }
                }
            })
    }

    fun handleBindAccountResult(bindAccountBean: BindAccountBean?) {

        if (bindAccountBean != null) {
            if (bindAccountBean.isSucceed) {
                // A successful reply must carry data.user with uuid and sessionId, because each !!
                // throws on a missing value. If the reply uuid differs from the stored user's
                // uuid, the number belongs to another account: the already-bound message is shown
                // and no fetch runs.
                if (!TextUtils.equals(
                        bindAccountBean.data!!.user!!.uuid,
                        MetaUserUtil.getCurrentUserUUID()
                    )
                ) {
                    bindPhoneStatus.setValue(
                        LoginStatusLiveDataBean(
                            "phone",
                            "该手机号已被绑定",
                            false
                        )
                    )
                } else {

                    LoginRepository.getUserInfo(
                        bindAccountBean.data!!.user!!.uuid!!,
                        bindAccountBean.data!!.user!!.sessionId!!
                    ) {
                        if (it) {

                            EventBus.getDefault()
                                .post(LoginResultEvent(true, "手机绑定成功"))
                            val msg = ResourceHelper.getString(R.string.phone_code_bind_success)
                            // Success is reported on bindStatusLiveData, while every failure path
                            // in this method uses bindPhoneStatus, so observers must watch both.
                            bindStatusLiveData.setValue(
                                LoginStatusLiveDataBean(
                                    "phone",
                                    msg,
                                    false
                                )
                            )


                        } else {
                            EventBus.getDefault().post(LoginResultEvent(true, "手机绑定获取用户信息失败"))
                            bindPhoneStatus.setValue(
                                LoginStatusLiveDataBean(
                                    "phone",
                                    "手机绑定获取用户信息失败",
                                    false
                                )
                            )
                        }
                    }
                }
            } else {
                bindPhoneStatus.setValue(
                    LoginStatusLiveDataBean(
                        "phone",
                        bindAccountBean.return_msg,
                        false
                    )
                )
            }

        } else {
            // A null bean comes from onFailed in bindPhone and shows the generic bind error.
            val msg = LibApp.context.getString(com.meta.box.login.R.string.phone_code_bind_error)
            bindPhoneStatus.setValue(
                LoginStatusLiveDataBean(
                    "phone",
                    msg,
                    false
                )
            )
        }


    }

    fun updatePhone(phone: String, code: String) {
        LoginRepository.updatePhone(
            phone,
            code,
            object : OnRequestCallback<UpdatePhoneBean>() {
                override fun onFailed(error: HttpBaseException) {
                    handleUpdatePhoneResult()
                }

                override fun onSuccess(data: UpdatePhoneBean?) {
                    // Return code 4001 is handled before the success check and reported with the
                    // already-bound message. Every other reply goes to handleUpdatePhoneResult
                    // together with the new number.
                    if (data != null && data.return_code == 4001) {
                        updatePhoneFailStatus.setValue(
                            LoginStatusLiveDataBean(
                                "phone",
                                "该手机号已被绑定",
                                false
                            )
                        )
                    } else {
                        handleUpdatePhoneResult(data, phone)
                    }
                }
            })
    }

    /**
     * Both parameters default to null, so the no-argument call from onFailed reports the generic
     * update error. On success the new number is written to the stored user and saved; with no
     * stored user, setPhoneNumber is skipped and saveCurrentUser gets null.
     */
    fun handleUpdatePhoneResult(updatePhoneBean: UpdatePhoneBean? = null, phone: String? = null) {
        if (updatePhoneBean != null) {
            if (updatePhoneBean.isSucceed) {

                val currentUser = MetaUserUtil.getCurrentUser()
                currentUser?.setPhoneNumber(phone)
                MetaUserUtil.saveCurrentUser(currentUser)
                val msg = ResourceHelper.getString(R.string.phone_code_update_success)
                updatePhoneStatus.setValue(
                    LoginStatusLiveDataBean(
                        "phone",
                        msg,
                        false
                    )
                )

            } else {
                updatePhoneFailStatus.setValue(
                    LoginStatusLiveDataBean(
                        "phone",
                        updatePhoneBean.return_msg,
                        false
                    )
                )
            }

        } else {
            val msg = ResourceHelper.getString(R.string.phone_code_update_error)
            updatePhoneFailStatus.setValue(
                LoginStatusLiveDataBean(
                    "phone",
                    msg,
                    false
                )
            )
        }
    }
    internal fun notifyUserInfo(
        info: MetaUserInfo,
        callback: (MetaUserInfo) -> Unit
    ) {
        // Passes info straight to the callback on the calling thread, without touching any
        // LiveData or stored state.
        callback.invoke(info)
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Does nothing until loginByThirdPlatform has created authApi; after that, the host's
        // activity results reach the auth client through here.
        authApi?.onActivityResult(requestCode, resultCode, data)
    }
}
