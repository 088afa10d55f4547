/*
 * Exposes two read-only values: a V3 toggle and default config parameters.
 */
package com.meta.router.interfaces.business.investigation

import com.meta.router.IModuleApi

interface IInvestigationModule : IModuleApi {

    val isToggleV3: Boolean

    val defaultConfigParams: String
}
