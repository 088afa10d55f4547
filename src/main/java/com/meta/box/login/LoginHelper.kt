/*
 * Drives WeChat and QQ login, account binding and unbinding, and reports each outcome by posting a
 * LoginResultEvent on the default EventBus instead of returning it. A platform auth step through
 * IAuthModule or IShareModule yields a code or token, and a LoginRepository request turns it into
 * a user. Successful logins, binds and unbinds all end in handleUserInfo. That method refreshes
 * the user via getUserInfo, saves any token, posts the success event and may open phone binding.
 * The object holds no state of its own and reads the logged-in user from MetaUserUtil at each
 * step; it also builds a countdown timer that writes the remaining time into a TextView.
 */
package com.meta.box.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.melvozo.event.AccountEvents
import org.greenrobot.eventbus.EventBus
import com.meta.analytics.Analytics
import com.meta.box.login.api.LoginRepository
import com.meta.box.login.bean.BindAccountBean
import com.meta.box.logoff.LogoffDialog
import com.meta.common.base.BaseBean
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.auth.IAuthModule
import com.meta.router.interfaces.func.auth.bean.PlatformType
import com.meta.router.interfaces.func.share.IShareModule
import com.meta.xyx.utils.MetaUserUtil
import org.json.JSONObject

/**
 * 第三方授权相关接口处理帮助类
 */
object LoginHelper {

    /**
     * Log tag for every call in this object; the single-argument L.i calls also embed it in the
     * message text.
     */
    private const val TAG = "tracer_login"

    //region 微信授权

    /**
     * 微信登录
     */
    fun loginByWechat(activity: FragmentActivity, location: Int) {
        // authApi returns a nullable object: when it is null the ?.request(PlatformType.WX) call
        // is skipped, no auth starts and no event is posted.
        getImpl(IAuthModule::class.java)
            .authApi(true) {
                // On failure the platform's errorMsg goes out as a failed LoginResultEvent, so
                // listeners waiting on the login can stop.
                if (it.isSucceed()) {
                    // WechatAuthCallback exchanges the auth code for the user and reports the
                    // result with the location.
                    WechatAuthCallback(location).invoke(it)
                } else {
                    EventBus.getDefault().post(
                        LoginResultEvent(
                            false,
                            it.errorMsg
                        )
                    )
                }
            }?.request(PlatformType.WX)
    }

    /**
     * Binds WeChat to the logged-in account; passing isChangeData as true adds isChangeData=1 to
     * the bind form.
     */
    fun bindWechat(isChangeData: Boolean) {
        getImpl(IAuthModule::class.java)
            .authApi(true) {
                when {
                    it.isSucceed() -> {
                        // The form carries uuid and sessionId from the current user, which are
                        // left out when nobody is logged in, plus bindType "wechat" and the auth
                        // code.
                        val formMap = hashMapOf<String, String>()
                        val user = MetaUserUtil.getCurrentUser()
                        if (null != user) {
                            formMap["uuid"] = user.uuId
                            formMap["sessionId"] = user.sessionId
                        }
                        formMap["bindType"] = "wechat"
                        formMap["code"] = it.authCode
                        if (isChangeData) {
                            formMap["isChangeData"] = "1"
                        }
                        LoginRepository.bindAccount(formMap, object : OnRequestCallback<BindAccountBean>() {
                            override fun onSuccess(info: BindAccountBean?) {
                                if (null != info) {
                                    val metaUser = MetaUserUtil.convertUserInfo(info.data?.user)
                                    // A bind counts as successful only when the returned user's
                                    // uuId equals the current user's and return_code is 200.
                                    // handleUserInfo then refreshes that user, with
                                    // wechat_bind_fail as its failure text. With no current user,
                                    // user?.uuId is null, so this matches only a null returned
                                    // uuId.
                                    if (user?.uuId == metaUser.uuId && info.return_code == 200) {
                                        LoginHelper.handleUserInfo(
                                                metaUser,
                                                LibApp.context.getString(R.string.wechat_bind_fail)
                                            )
                                    } else {
                                        // A uuId mismatch is reported as wechat_is_bind_other
                                        // whatever the return code: current "a" against returned
                                        // "b" gives that message even with code 200. A matching
                                        // uuId with a non-200 code passes the server's return_msg
                                        // through.
                                        if (user?.uuId != metaUser.uuId) {
                                            EventBus.getDefault().post(
                                                LoginResultEvent(
                                                    false,
                                                    LibApp.context.getString(R.string.wechat_is_bind_other)
                                                )
                                            )
                                        } else {
                                            EventBus.getDefault().post(
                                                LoginResultEvent(
                                                    false,
                                                    info.return_msg
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    EventBus.getDefault().post(
                                        LoginResultEvent(
                                            false,
                                            LibApp.context.getString(R.string.wechat_bind_fail)
                                        )
                                    )
                                }
                            }

                            // The exception's toString is appended after a space to the failure
                            // text and also logged.
                            override fun onFailed(e: HttpBaseException) {
                                EventBus.getDefault().post(
                                    LoginResultEvent(
                                        false,
                                        LibApp.context.getString(R.string.wechat_bind_fail) + " " + e
                                    )
                                )
                                L.e(TAG, e.toString())
                            }
                        })
                    }
                    else -> {
                        EventBus.getDefault().post(LoginResultEvent(false, it.errorMsg))
                    }
                }
            }?.request(PlatformType.WX)
    }

    /**
     * Unbinds WeChat from the current account and, on success, refreshes the user through
     * handleUserInfo.
     */
    fun unbindWechat() {
        LoginRepository.unbindWechat(object : OnRequestCallback<BaseBean>() {
            override fun onSuccess(info: BaseBean?) {
                L.i(
                    "$TAG 微信解绑 ${info != null && info.return_code == 200}"
                )
                val currentUser = MetaUserUtil.getCurrentUser()
                // Success needs a current user and return_code 200. The positional true fills
                // isLogin, not isUnbind, so a good refresh shows login_success, registers the
                // logoff dialog and may open phone binding. The empty failString becomes the
                // message if the refresh fails.
                if (null != currentUser && null != info && info.return_code == 200) {
                    LoginHelper.handleUserInfo(currentUser, "", true)
                } else {
                    // Failures are routed through this callback's own onFailed so that one place
                    // posts wechat_unbind_fail. With no user the code is -1 with user_null;
                    // otherwise it is the server code, or -1 when info is null, with return_msg.
                    onFailed(
                        if (null == currentUser) HttpBaseException(
                            -1,
                            LibApp.context.getString(R.string.user_null)
                        ) else HttpBaseException(info?.return_code ?: -1, info?.return_msg)
                    )
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                EventBus.getDefault().post(
                    LoginResultEvent(
                        false,
                        LibApp.context.getString(R.string.wechat_unbind_fail) + " " + e
                    )
                )
            }
        })
    }

    //endregion

    //region QQ授权

    /**
     * QQ登录
     */
    fun loginByQQ(activity: BaseKtActivity, location: Int) {
        // On success data is parsed as JSON, and JSONObject throws if it is not valid JSON;
        // optString does not throw on a missing access_token or openid. On failure data itself is
        // posted as the error message.
        getImpl(IShareModule::class.java)
            .loginQQ(activity) { success, data ->
                if (success) {
                    val json = JSONObject(data)
                    LoginRepository.loginByQQ(
                        json.optString("access_token"),
                        json.optString("openid"),
                        LoginByQQCallback(location)
                    )
                } else {
                    EventBus.getDefault().post(LoginResultEvent(false, data))
                }
            }
    }

    /**
     * Carries location into the analytics event; it is the QQ counterpart of WechatAuthCallback.
     */
    private class LoginByQQCallback(private val location: Int) :
        OnRequestCallback<MetaUserInfo>() {

        /**
         * isUnbind = true keeps handleUserInfo from opening phone binding after a QQ login, and
         * isLogin stays false, so no success toast is shown. The qqLoginSuccess event with
         * location is sent only when the refresh reports true.
         */
        override fun onSuccess(info: MetaUserInfo?) {
            if (null != info) {
                LoginHelper
                    .handleUserInfo(info,
                        LibApp.context.getString(R.string.qq_login_fail),
                        isUnbind = true
                    ) {
                        if (it) {
                            Analytics.kind(AccountEvents.qqLoginSuccess)
                                .put("location", location)
                                .send()
                        }
                    }
            } else {
                EventBus.getDefault().post(
                    LoginResultEvent(
                        false,
                        LibApp.context.getString(R.string.qq_login_fail_data_null)
                    )
                )
            }
            // Logs at error level in both branches, including when info is null.
            L.e(TAG, info)
        }

        override fun onFailed(e: HttpBaseException?) {
            // e is nullable; Kotlin's toString on a null reference gives "null", so the event text
            // is "null" rather than a crash.
            EventBus.getDefault().post(LoginResultEvent(false, e.toString()))
            L.e(TAG, e.toString())
        }
    }

    /**
     * Shared final step for logins, binds and unbinds: getUserInfo is queried with info's uuId and
     * sessionId, and its boolean result selects success handling or posting failString. isLogin
     * adds the success toast and logoff dialog registration. isUnbind suppresses the phone binding
     * page.
     */
    fun handleUserInfo(
        info: MetaUserInfo,
        failString: String,
        isLogin: Boolean = false,
        isUnbind: Boolean = false,
        callback: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        LoginRepository.getUserInfo(info.uuId, info.sessionId) {
            // The callback runs before any event is posted, so QQ login analytics are sent before
            // listeners see the result.
            callback?.invoke(it)
            if (it) {
                if (isLogin) {
                    // Both steps run only when isLogin is set; the unbind paths set it
                    // positionally.
                    ToastUtil.showShort(R.string.login_success)
                    LogoffDialog.registerLogoffDialog(null)
                }
                // TextUtils.isEmpty is true for null and for "", so saveToken is only called with
                // a non-empty token.
                if (!TextUtils.isEmpty(info.token)) {
                    getImpl(ILoginModule::class.java).saveToken(info.token)
                }
                L.i("$TAG 登录成功 , ${MetaUserUtil.getCurrentUser()}")
                // Success is posted before the phone binding check, so listeners react first.
                EventBus.getDefault().post(LoginResultEvent(true))
                // 此时不绑手机,跳手机绑定页面
                val currentUser = MetaUserUtil.getCurrentUser()
                // The bind-phone flag is read from the user MetaUserUtil holds at this point, not
                // from info; null arguments are passed to bindPhone.
                if (currentUser != null && !currentUser.isBindPhone && !isUnbind) {
                    getImpl(ILoginModule::class.java).bindPhone(null, null)
                }
            } else {
                EventBus.getDefault().post(LoginResultEvent(false, failString))
            }
        }
    }

    /**
     * Same flow as bindWechat but started through loginQQ; the access_token is sent as code and
     * openid as openId.
     */
    fun bindQQ(activity: BaseKtActivity, isChangeData: Boolean) {
        getImpl(IShareModule::class.java)
            .loginQQ(activity) { success, data ->
                L.i(TAG, success, data)
                when {
                    success -> {
                        val json = JSONObject(data)
                        val formMap = hashMapOf<String, String>()
                        val user = MetaUserUtil.getCurrentUser()
                        if (null != user) {
                            formMap["uuid"] = user.uuId
                            formMap["sessionId"] = user.sessionId
                        }
                        formMap["bindType"] = "qq"
                        formMap["code"] = json.optString("access_token")
                        formMap["openId"] = json.optString("openid")
                        if (isChangeData) {
                            formMap["isChangeData"] = "1"
                        }
                        LoginRepository.bindAccount(formMap, object : OnRequestCallback<BindAccountBean>() {
                            override fun onSuccess(info: BindAccountBean?) {
                                if (null != info) {
                                    val metaUser = MetaUserUtil.convertUserInfo(info.data?.user)
                                    // Same decision as the WeChat bind: a matching uuId with code
                                    // 200 refreshes the user, a mismatch posts qq_is_bind_other,
                                    // and anything else posts return_msg.
                                    if (user?.uuId == metaUser.uuId && info.return_code == 200) {
                                        LoginHelper.handleUserInfo(
                                                metaUser,
                                                LibApp.context.getString(R.string.qq_bind_fail)
                                            )
                                    } else {
                                        if (user?.uuId != metaUser.uuId) {
                                            EventBus.getDefault().post(
                                                LoginResultEvent(
                                                    false,
                                                    LibApp.context.getString(R.string.qq_is_bind_other)
                                                )
                                            )
                                        } else {
                                            EventBus.getDefault().post(
                                                LoginResultEvent(
                                                    false,
                                                    info.return_msg
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    EventBus.getDefault().post(
                                        LoginResultEvent(
                                            false,
                                            LibApp.context.getString(R.string.qq_bind_fail)
                                        )
                                    )
                                }
                            }

                            // Unlike the WeChat bind, this failure is posted but not logged.
                            override fun onFailed(e: HttpBaseException) {
                                EventBus.getDefault().post(
                                    LoginResultEvent(
                                        false,
                                        LibApp.context.getString(R.string.qq_bind_fail) + " " + e
                                    )
                                )
                            }
                        })
                    }
                    else -> {
                        EventBus.getDefault().post(LoginResultEvent(false, data))
                    }
                }
            }
    }

    /**
     * Mirrors unbindWechat with QQ endpoints and strings, including isLogin set positionally on
     * success.
     */
    fun unbindQQ() {
        LoginRepository.unbindQQ(object : OnRequestCallback<BaseBean>() {
            override fun onSuccess(info: BaseBean?) {
                L.i(
                    "$TAG qq解绑 ${info != null && info.return_code == 200}"
                )
                val currentUser = MetaUserUtil.getCurrentUser()
                // A null info or a non-200 code both fall to the failure branch below.
                if (null != currentUser && null != info && info.return_code == 200) {
                    LoginHelper.handleUserInfo(currentUser, "", true)
                } else {
                    onFailed(
                        if (null == currentUser) HttpBaseException(
                            -1,
                            LibApp.context.getString(R.string.user_null)
                        ) else HttpBaseException(info?.return_code ?: -1, info?.return_msg)
                    )
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                EventBus.getDefault().post(
                    LoginResultEvent(
                        false,
                        LibApp.context.getString(R.string.qq_unbind_fail) + " " + e
                    )
                )
            }
        })
    }

    /**
     * time is in seconds and becomes milliseconds with a one-second tick. The caller must call
     * start() and cancel() on the returned timer. Each tick writes the formatted remaining time
     * into tv and leaves out the seconds.
     */
    fun createCountDown(time: Long, desResource: Int, tv: TextView): CountDownTimer {
        return object : CountDownTimer(time * 1000, 1000) {
            @SuppressLint("SimpleDateFormat")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division throughout: 90061 s gives day 90061/24/3600 = 1, hour (90061 %
                // 86400)/3600 = 3661/3600 = 1 and minute (90061 % 3600)/60 = 61/60 = 1, so
                // "1天1小时1分".
                val second = millisUntilFinished / 1000
                val day = second / 24 / 3600
                val hour = second % (24 * 3600) / 3600
                val minute = second % 3600 / 60
                val time = "$day" + "天" + "$hour" + "小时" + "${minute}分"
                // desResource must be a format string that accepts one string argument for the
                // time text.
                val str = SpannableString(
                    String.format(
                        LibApp.context.getString(desResource), time
                    )
                )
                // The red span covers characters 0 until time.length of the formatted string,
                // which are the countdown only when the resource begins with its placeholder.
                str.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF0000")),
                    0,
                    time.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv.text = str
            }

            /**
             * Only toasts; the TextView is not updated here.
             */
            override fun onFinish() {
                ToastUtil.showShort(R.string.logoff_finish)
            }
        }
    }
    //endregion
}
