/*
 * Tracking module API: it is initialized with a permission flag, then reports login success and
 * named events, and can exit tracking.
 */
package com.meta.router.interfaces.func.analyticsfunc

import com.meta.router.IModuleApi

interface TrackingModule : IModuleApi {

    fun init(isMustHasPermission: Boolean)

    fun sendLoginSuccess(uuid: String)

    fun exitTracking()

    fun setEvent(eventName: String)

    object Event {
        const val EVENT_PLAY_SUPER_GAME = "event_1"
    }
}
