/*
 * Contract with one call whose referrer Uri and Boolean callback both default to null.
 */
package com.meta.router.interfaces.business.dispatch

import android.net.Uri
import com.meta.router.IModuleApi

interface IRelayDispatch : IModuleApi {

    fun relayDispatch(
        referrer: Uri? = null,
        callback: ((Boolean) -> Unit)? = null
    )

}
