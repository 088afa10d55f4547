/*
 * Declares calls to enable and disable the NPS dialog, and a getter returning default config
 * parameters as a String.
 */
package com.meta.router.interfaces.business.nps

import com.meta.router.IModuleApi

/**
 * @desc NPS
 */
interface INPSModule : IModuleApi {
    fun disableNPSDialog()
    fun enableNPSDialog()
    fun getDefaultConfigParams(): String
}
