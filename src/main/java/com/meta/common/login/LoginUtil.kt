/*
 * Watches server responses for a 401 return code and signs the current user out when one appears.
 * logout guards with the loggingOut flag, then checks the data on a background coroutine.
 * exitLogin clears the flag once the login module reports success, or at once when no user is
 * signed in.
 */
package com.meta.common.login

import com.google.gson.Gson
import com.meta.common.base.BaseBean
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object LoginUtil {
    /**
     * Stays true from logout until the response shows no 401 or the exit finishes, so calls in
     * that window are ignored.
     */
    private var loggingOut = false
    private val gson = Gson()

    private fun checkResponse(body: Any?) {
        var validJson = body is String
        val resStr: String = if (validJson) body as String else gson.toJson(body)
        // Only text shaped like a JSON object is parsed; a missing return_code reads as -1, so
        // {"return_code":401} exits while {} just clears the flag.
        if (resStr.startsWith("{") && resStr.endsWith("}")) {
            val json = JSONObject(resStr)
            if (json.optInt("return_code", -1) == 401) {
                exitLogin()
            } else {
                loggingOut = false
            }

        } else {
            loggingOut = false
        }

    }

    fun logout(data: Any?) {
        if (loggingOut || data == null) return
        loggingOut = true
        GlobalScope.launch {
            try {
                if (data is BaseBean) {
                    if (data.return_code == 401) {
                        exitLogin()
                    } else {
                        loggingOut = false
                    }
                } else {
                    checkResponse(data)
                }
            } catch (e: Throwable) {
                loggingOut = false
                L.e("zhangyi_logout", e)
            }
        }

    }

    private fun exitLogin() {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        val curUser = loginModule.currentUser
        if (curUser == null) {
            loggingOut = false
            return
        }
        loginModule.exitLogin() {
            L.d("zhangyi_logout", "退出成功")
            loggingOut = false
        }
    }
}
