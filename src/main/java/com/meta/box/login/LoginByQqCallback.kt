/*
 * Handles the QQ authorization result. On success it parses the message as JSON and hands
 * access_token and openid to LoginRepository with a LoginQqUserCallback. On failure it posts a
 * failed LoginResultEvent.
 */
package com.meta.box.login

import com.meta.box.login.api.LoginRepository
import com.meta.p4n.trace.L
import com.meta.pojos.event.LoginResultEvent
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

class LoginByQqCallback(

    /*来源位置*/
    val location: Int
) : (Boolean, String) -> Unit {

    override fun invoke(success: Boolean, msg: String) {
        L.i("dev_login", success, msg)
        if (success) {
            // optString turns missing keys into empty strings, and a message that is not JSON
            // throws JSONException here.
            val jsonObject = JSONObject(msg)
            LoginRepository.loginByQQ(
                jsonObject.optString("access_token"),
                jsonObject.optString("openid"),
                LoginQqUserCallback(this)
            )
        } else {
            EventBus.getDefault().post(
                LoginResultEvent(
                    false,
                    msg
                )
            )
        }
    }
}
