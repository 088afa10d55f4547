/*
 * Decides, through one or two chained network calls, whether the current user's activity level
 * grants access, and reports the outcome through ActiveCallback. checkUserActive first queries
 * activity by the logged-in user's uuId. Only when the server grants access does it send a
 * deduction request, and the callback then fires from inside that second request's handler.
 * checkUnlockUserActive separately reads a lock entry to tell whether the activity feature applies
 * to this build.
 */
package com.meta.box.component.ad.internal.active

import ad.event.AdEvents
import ad.event.AdLogHolder
import app.ads.api.ApiHolder
import com.meta.box.component.ad.internal.bean.RespUserActive
import com.meta.config.LibBuildConfig
import com.meta.lock.controller.LockController
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

/**
 * ActiveHelper
 */
internal object ActiveHelper {
    interface ActiveCallback {
        /**
         * requestOk is false only when the first query fails or its return_code is not 200;
         * showDialog is true only on the deduction path; leftValue carries the server value as
         * text when access is true, otherwise the fixed text "network error".
         */
        fun onResult(requestOk: Boolean, showDialog: Boolean, access: Boolean, leftValue: String?)
    }

    suspend fun checkUnlockUserActive(): Boolean {
        // A missing lock entry means the feature is off; an entry with isHit 1 enables it only
        // when LibBuildConfig.IS_GLOBAL is false.
        val infoEntity = LockController.getLockInfoByKey("key_lock_user_active") ?: return false

        if (infoEntity.isHit == 1) {
            return !LibBuildConfig.IS_GLOBAL
        }

        return false
    }

    fun checkUserActive(gamePkg: String?, callback: ActiveCallback) {
        // 判断用户活跃度
        val userInfoModule = ModulesMgr.get(ILoginModule::class.java)
        val userInfo = userInfoModule.currentUser
        // With no logged-in user, an empty uuId is still sent.
        HttpRequest.create(ApiHolder.getApiService().checkUserActive(userInfo?.uuId ?: "")).call(
            object: OnRequestCallback<RespUserActive>() {
                override fun onFailed(error: HttpBaseException) {
                    AdLogHolder.log("ActiveHelper", "onFailed", error)
                    callback.onResult(false, false, false, "network error")
                }
                override fun onSuccess(data: RespUserActive?) {
                    AdLogHolder.log("ActiveHelper", "onSuccess", data)
                    if (data?.return_code == 200) {
                        // Access granted: deduct 1 and report only after the deduction returns, so
                        // showDialog is true whatever its outcome.
                        if (data.data.access) {
                            // 进行扣量操作
                            HttpRequest.create(ApiHolder.getApiService().deductActiveValue(
                                userInfo?.uuId ?: "",
                                1,
                                userInfo?.userId?:""
                            )).call(object: OnRequestCallback<RespUserActive>() {
                                override fun onFailed(e: HttpBaseException) {
                                    AdLogHolder.log("ActiveHelper", "onFailed", e)
                                    callback.onResult(true, true, false, "network error")
                                }

                                override fun onSuccess(deductValue: RespUserActive?) {
                                    AdLogHolder.log("ActiveHelper", "onSuccess", deductValue)

                                    if (deductValue?.data != null && deductValue.data.access) {
                                        callback.onResult(true, true, true, deductValue.data.value.toString())
                                        // The event is sent after the callback, and only on a
                                        // successful deduction.
                                        AdEvents.sendWithGamePkg(AdEvents.activeDeduction, gamePkg)
                                    } else {
                                        callback.onResult(true, true, false, "network error")
                                    }
                                }
                            })
                        } else if (data.data.value > 0) {
                            // No access but a positive value reports access true without
                            // deducting, e.g. value 3 gives leftValue "3".
                            callback.onResult(true, false, true, data.data.value.toString())
                        } else {
                            callback.onResult(true, false, false, "network error")
                        }
                    } else {
                        AdLogHolder.log("ActiveHelper", "onFailed", data?.return_code, data?.return_msg)
                        callback.onResult(false, false, false, "network error")
                    }
                }
            }
        )
    }
}
