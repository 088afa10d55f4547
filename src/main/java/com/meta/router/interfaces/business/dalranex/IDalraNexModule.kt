/*
 * Contract for a liveness entry point and a web-load error signal whose listener and notification
 * carry no data.
 */
package com.meta.router.interfaces.business.dalranex

import android.content.Context
import com.meta.router.IModuleApi

interface IDalraNexModule : IModuleApi {

    fun goLiveness(context: Context, isGameJump: Int, packageName: String? = null, url: String)

    fun observeLoadWebError(observer: () -> Unit)

    fun notifyLoadWebError()

    fun isFromGameBriage(url: String): Boolean
}
