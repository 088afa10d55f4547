/*
 * A function object that broadcasts a login outcome as a LoginResultEvent on the default EventBus.
 */
package com.meta.box.login.viewmodel

import org.greenrobot.eventbus.EventBus
import com.meta.pojos.event.LoginResultEvent

object FullUserInfoLoginCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        EventBus.getDefault().post(LoginResultEvent(success))
    }
}
