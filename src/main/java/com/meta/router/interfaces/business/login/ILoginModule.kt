/*
 * Declares the login contract that other modules reach through IModuleApi. It covers opening login
 * screens, phone, QQ and WeChat login and binding, token and user-info storage, and account
 * logoff. Operations that finish later report a Boolean through a callback rather than returning
 * it. Login state, the current user and the toggles are read synchronously as properties or plain
 * getters.
 */
package com.meta.router.interfaces.business.login

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.meta.pojos.MetaUserInfo
import com.meta.router.IModuleApi

interface ILoginModule : IModuleApi {
    fun startLogin(context: Context?)
    fun gotoLogin(context: Context?, pkgName: String?)
    fun gotoLogin(context: Context?, pkgName: String?, callFrom: Int)
    fun gotoUserInformation(context: Context?)
    fun exitLogin(result: (Boolean) -> Unit)
    fun userLoginCash(uuid: String, result: (Boolean) -> Unit)
    /**
     * callFrom is nullable yet defaults to -1, so an implementation sees -1 when the caller omits
     * it and null only when null is passed explicitly.
     */
    fun loginByPhone(
        activity: Activity,
        pkgName: String? = null,
        callFrom: Int? = -1
    )

    fun bindPhone(activity: Activity?, pkgName: String? = null)
    fun updatePhone(activity: Activity, pkgName: String? = null)
    fun loginByQQ(activity: Activity, from: Int = 1)
    fun loginByWeChat(activity: FragmentActivity, from: Int = 1)
    fun bindQQ(activity: Activity, hasListener: Boolean = false)
    fun bindWeChat(hasListener: Boolean = false)
    fun unbindWechat()
    fun unbindQQ()
    /**
     * The empty default callback lets callers trigger a refresh without handling its Boolean
     * result.
     */
    fun refreshUserInfo(result: (Boolean) -> Unit = {})

    val isLogin: Boolean
    val isGuestLogin: Boolean
    fun guestLogin()
    val currentUser: MetaUserInfo?
    fun saveToken(token: String)
    fun getToken(): String
    /**
     * The result is optional, as in refreshUserInfo.
     */
    fun saveUserInfo(userInfo: MetaUserInfo, result: (Boolean) -> Unit = {})
    fun getCurrentUserSessionId(): String
    val currentUserUUID: String

    fun checkIsNewDevice(result: (Boolean) -> Unit)
    fun goLogoffCheck()
    fun goLogoff(lifecycleOwner: LifecycleOwner)
    fun setLogoffCountDownTv(lifecycleOwner: LifecycleOwner, tv: TextView, tvCancel: TextView)
    fun goLogoffSuccess()
    val isToggleLogoff: Boolean
    fun isToggleNewLogin(): Boolean
    fun setNewLoginToggle(isOpen: Boolean)
}
