/*
 * Registered with ARouter at "/login/module", this class gives other modules the login features
 * behind ILoginModule without keeping any state of its own. Login state and user identity are read
 * fresh from MetaUserUtil on each access, and the token is stored in MetaKV under "login_token".
 * Network work goes through LoginRepository, and QQ and WeChat login or binding goes through
 * LoginHelper. Screens are opened by ARouter paths with a shared bottom slide-in transition and
 * extras such as gamePkg and from. The new-login flag set here lives on MetaUserUtil, so it
 * persists only as long as that holder keeps it.
 */
package com.meta.box.login

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.box.login.api.LoginRepository
import com.meta.box.login.viewmodel.LoginViewModel
import com.meta.box.logoff.LogoffTimerUtil
import com.meta.common.base.BaseKtActivity
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.ToastUtil
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.MetaUserInfo
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil
import app.melvozo.event.LoginToggles
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 登录模块实现类
 */
@Route(path = "/login/module", name = "登录模块")
class LoginModuleImpl : ILoginModule {
    override val isLogin: Boolean
        get() = MetaUserUtil.isLogin()

    override val isGuestLogin: Boolean
        get() = MetaUserUtil.isGuestLogin()

    override fun getToken(): String {
        // A missing token reads as an empty string rather than null, so callers need no null
        // check; saveToken writes the same key.
        return MetaKV.getString("login_token") ?: ""
    }

    override fun saveToken(token: String) {
        MetaKV.putString("login_token", token)
    }

    override fun saveUserInfo(metaUserInfo: MetaUserInfo, callback: (Boolean) -> Unit) {
        LoginRepository.saveUserInfo(metaUserInfo, callback)
    }

    override val currentUser: MetaUserInfo?
        get() = MetaUserUtil.getCurrentUser()

    override val currentUserUUID: String
        get() = MetaUserUtil.getCurrentUserUUID()

    override fun getCurrentUserSessionId(): String {
        return MetaUserUtil.getCurrentUserSessionId()
    }

    override fun refreshUserInfo(callback: (Boolean) -> Unit) {
        LoginRepository.getUserInfo(callback)
    }

    override fun userLoginCash(uuid: String, callback: (Boolean) -> Unit) {
        // Only whether the request succeeded reaches the caller: onSuccess maps to true, even with
        // a null body, and onFailed maps to false.
        LoginRepository.userLoginCash(uuid, object : OnRequestCallback<Boolean>() {
            override fun onSuccess(success: Boolean?) {
                callback.invoke(true)
            }

            override fun onFailed(error: HttpBaseException?) {
                callback.invoke(false)
            }
        })
    }

    override fun checkIsNewDevice(callback: ((Boolean) -> Unit)) {
        // Uses the same success-to-true and failure-to-false mapping as userLoginCash.
        LoginRepository.checkIsNewDevice(object : OnRequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                callback.invoke(true)
            }

            override fun onFailed(error: HttpBaseException?) {
                callback.invoke(false)
            }

        })
    }

    override fun bindWeChat(isChangeData: Boolean) {
        LoginHelper.bindWechat(isChangeData)
    }

    override fun bindQQ(activity: Activity, isChangeData: Boolean) {
        // Only a BaseKtActivity host is passed on to LoginHelper; any other Activity gets a toast
        // and no binding is attempted.
        if (activity is BaseKtActivity){
            LoginHelper.bindQQ(activity, isChangeData)
        } else {
            ToastUtil.showShort("登录失败, 你在非法的页面登录")
        }
    }

    override fun loginByWeChat(activity: FragmentActivity, location: Int) {
        LoginHelper.loginByWechat(activity, location)
    }

    override fun loginByQQ(activity: Activity, location: Int) {
        // Uses the same guard as bindQQ: a non-BaseKtActivity only shows the toast, so no QQ login
        // starts and no LoginResultEvent comes from this path.
        if (activity is BaseKtActivity){
            LoginHelper.loginByQQ(activity, location)
        } else {
            ToastUtil.showShort("登录失败, 你在非法的页面登录")
        }
    }

    override fun unbindWechat() {
        LoginHelper.unbindWechat()
    }

    override fun unbindQQ() {
        LoginHelper.unbindQQ()
    }

    override fun updatePhone(activity: Activity, gamePkg: String?) {
        // The phone flows all open the same "/login/login" route, and the "from" extra tells the
        // page which flow it is: 1 for loginByPhone, 2 for bindPhone, 3 here for updatePhone.
        ARouter.getInstance().build("/login/login")
            .withTransition(R.anim.login_bottom_slide_in, R.anim.login_bottom_silent)
            .withString("gamePkg", gamePkg)
            .withInt("from", 3)
            .navigation(activity)
    }

    override fun bindPhone(activity: Activity?, gamePkg: String?) {
        ARouter.getInstance().build("/login/login")
            .withTransition(R.anim.login_bottom_slide_in, R.anim.login_bottom_silent)
            .withString("gamePkg", gamePkg)
            .withInt("from", 2)
            .navigation(activity)
    }


    override fun startLogin(context: Context?) {
        // Opens the login page without the gamePkg or from extras, so the page falls back on its
        // own defaults.
        ARouter.getInstance().build("/login/login")
            .withTransition(R.anim.login_bottom_slide_in, R.anim.login_bottom_silent)
            .navigation(context)
    }

    override fun goLogoffCheck() {
        ARouter.getInstance().build("/logoff/check").navigation()
    }

    override fun goLogoffSuccess() {
        ARouter.getInstance().build("/logoff/success").navigation()
    }

    override fun goLogoff(lifecycle: LifecycleOwner) {
        // The result lambda is tied to the given lifecycle and picks a destination by the returned
        // data value. For example, data 0 opens the ask page, data 5 opens the success page, and
        // data -1 only toasts return_msg.
        LoginRepository.fetchLogoffInfo(lifecycle) {
            when {
                // 未注销
                it.data == 0L -> {
                    ARouter.getInstance().build("/logoff/ask").navigation()
                }
                // 注销处理中
                it.data > 0 -> {
                    goLogoffSuccess()
                }
                else -> {
                    ToastUtil.showShort(it.return_msg)
                }
            }
        }
    }

    override fun setLogoffCountDownTv(lifecycle: LifecycleOwner, tv: TextView, tvCancel: TextView) {
        // The timer is built from the lifecycle and both TextViews, and the instance is not stored
        // here.
        LogoffTimerUtil(lifecycle, tv, tvCancel)
    }

    override fun gotoLogin(context: Context?, gamePkg: String?, from: Int) {
        // Works like loginByPhone, but the caller chooses the from value and no callFrom extra is
        // added.
        ARouter.getInstance().build("/login/login")
            .withTransition(R.anim.login_bottom_slide_in, R.anim.login_bottom_silent)
            .withString("gamePkg", gamePkg)
            .withInt("from", from)
            .navigation(context)
    }

    /**
     * This overload leaves out the from extra entirely.
     */
    override fun gotoLogin(context: Context?, gamePkg: String?) {
        ARouter.getInstance().build("/login/login")
            .withTransition(R.anim.login_bottom_slide_in, R.anim.login_bottom_silent)
            .withString("gamePkg", gamePkg)
            .navigation(context)
    }

    override fun gotoUserInformation(context: Context?) {
        ARouter.getInstance().build("/login/information")
            .navigation(context)
    }

    override fun guestLogin() {
        LoginViewModel.loginAsGuestIfNeeded()
    }

    override fun exitLogin(callback: (Boolean) -> Unit) {
        LoginViewModel.exitLogin(callback)
    }

    override fun loginByPhone(activity: Activity, gamePkg: String?, callFrom: Int?) {
        // A null callFrom is sent as -1, so the page always receives that extra.
        ARouter.getInstance().build("/login/login")
            .withTransition(R.anim.login_bottom_slide_in, R.anim.login_bottom_silent)
            .withString("gamePkg", gamePkg)
            .withInt("from",1)
            .withInt("callFrom", callFrom ?: -1)
            .navigation(activity)
    }

    override fun isToggleNewLogin(): Boolean {
        // Either the flag on MetaUserUtil or the LoginToggles check turns the new login on.
        // setNewLoginToggle(false) clears only the local flag, so a true toggle still wins.
        return MetaUserUtil.isNewLoginToggleOpen || LoginToggles.isNewLoginEnabled()
    }

    override fun setNewLoginToggle(isToggleOpen: Boolean) {
        MetaUserUtil.isNewLoginToggleOpen = isToggleOpen
    }

    override val isToggleLogoff: Boolean
        get() = LoginToggles.isLogoffEnabled()
}
