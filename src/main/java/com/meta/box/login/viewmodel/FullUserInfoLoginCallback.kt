package com.meta.box.login.viewmodel

import app.event.bus.EventBusHolder
import com.meta.pojos.event.LoginResultEvent

/**
 * Usable wherever a (Boolean) -> Unit is expected; it rebroadcasts the result as a
 * LoginResultEvent.
 */
object FullUserInfoLoginCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        EventBusHolder.getInstance().post(LoginResultEvent(success))
    }
}
