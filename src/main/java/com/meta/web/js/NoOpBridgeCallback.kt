package com.meta.web.js

import bridge.base.BridgeCallback

// Ignores every event it receives.
object NoOpBridgeCallback : BridgeCallback {

    /**
     * Null type or data is accepted, since neither is read.
     */
    override fun on(resType: String?, data: Array<out Any?>?) {
    }
}
