/*
 * Tracks whether the current device and signed-in user count as new, using -1 for unknown and the
 * server's values otherwise. checkDevice compares the stored last uuid with the current user's
 * uuid. When they match, it restores any stored 0 flags and skips the fetch only when both flags
 * are 0. Login, logout and user-update events reset both flags to -1 and fetch again. A successful
 * fetch sets both fields, then persists them together with the current uuid so later checkDevice
 * calls can reuse them.
 */
package app.analytics.core

import app.analytics.core.storage.AnalyticsStorage
import com.meta.analyticsfunc.NewUserData
import com.meta.analyticsfunc.constant.AnalyticsFuncApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.LogOutResultEvent
import com.meta.pojos.event.LoginResultEvent
import com.meta.pojos.event.UserUpdateEvent
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object NewDeviceUser {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        reset()
    }

    fun reset() {
        // Back to unknown, so isNewUser reads false until a response arrives.
        newDevice = -1
        newUser = -1
        requestNewUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(logoutEvent: LogOutResultEvent) {
        reset()
    }

    var newDevice = -1
    var newUser = -1
    /**
     * True only when the server reported 1; unknown (-1) reads as not new.
     */
    val isNewUser: Boolean
        get() = newUser == 1

    fun checkDevice() {
        val currentUser: MetaUserInfo? = ModulesMgr.get(ILoginModule::class.java).currentUser
        // With no signed-in user the uuid is null, so a stored non-null uuid counts as changed and
        // forces a fetch.
        if (isUuidChanged(currentUser?.uuId)) {
            //新用户重新请求
            requestNewUserInfo()
            return
        }
        // Only a stored 0 is copied into the field; any other stored value leaves the field as it
        // was.
        if (AnalyticsStorage.getIsNewDevice() == 0) {
            L.d("new_device_user old device")
            newDevice = 0
        }
        if (AnalyticsStorage.getIsNewUser() == 0) {
            L.d("new_device_user old user")
            newUser = 0
        }
        // Skips the fetch only when both are known old; e.g. newDevice 0 with newUser still -1
        // still fetches.
        if (newUser != 0 || newDevice != 0) {
            L.d("new_device_user all old")
            requestNewUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: UserUpdateEvent) {
        reset()
    }

    fun isUuidChanged(uuid: String?): Boolean {
        val lastUserUuid = AnalyticsStorage.getLastUserUuid()
        L.d("new_device_user 是否为新的uuid", lastUserUuid, uuid)
        // Plain equality, so null against null counts as unchanged.
        if (lastUserUuid != uuid) {
            L.d("new_device_user 是新的uuid", lastUserUuid, uuid)
            return true
        }
        L.d("new_device_user 是旧的uuid", lastUserUuid, uuid)
        return false
    }

    fun requestNewUserInfo() {
        HttpRequest.create(HttpInitialize.createService(AnalyticsFuncApi::class.java).getDeviceUserInfo())
            .call(object : OnRequestCallback<NewUserData>() {

                override fun onFailed(e: HttpBaseException?) {
                    L.e("new_device_user", e.toString())
                }

                override fun onSuccess(data: NewUserData?) {
                    // Null bodies and codes other than 200 leave the fields and storage untouched.
                    if (data != null && data.return_code == 200) {
                        val currentUser: MetaUserInfo? =
                            ModulesMgr.get(ILoginModule::class.java).currentUser
                        val uuId = currentUser?.uuId
                        L.d("new_device_user 200", data.data, uuId)
                        // Missing fields fall back to -1, and that -1 is persisted too.
                        newDevice = data.data?.newDevice ?: -1
                        newUser = data.data?.newUser ?: -1
                        AnalyticsStorage.setIsNewDevice(newDevice)
                        AnalyticsStorage.setIsNewUser(newUser)
                        // The uuid is read when the response arrives, not when the request was
                        // sent.
                        AnalyticsStorage.setLastUserUuid(uuId)
                    }
                }
            })
    }
}
