package com.meta.home.protocol

import app.home.analytics.AppPrefs
import org.json.JSONObject

/**
 * The user and privacy protocol that the user must agree to.
 */
object ProtocolDialogUtils {

    /**
     * The protocol's default fields for reports, as JSON: {"protocolAgreed":true|false}.
     */
    fun getConfigParams(): String {
        return JSONObject().put("protocolAgreed", AppPrefs.isProtocolAgreed()).toString()
    }
}
