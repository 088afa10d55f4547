package com.app.common

import app.stats.callback.SdkCore
import org.json.JSONArray

/**
 * The A/B SDK (SdkCore) as the push binding asks it: available once initialized, and the groups
 * joined so far (null before that).
 */
object PandoraToggle {
    fun isAvailable(): Boolean = SdkCore.core != null

    fun getAbGroup(): JSONArray? = SdkCore.abGroup

    fun getNewAbGroup(): JSONArray? = SdkCore.newAbGroup
}
