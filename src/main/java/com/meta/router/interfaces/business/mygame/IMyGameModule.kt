/*
 * Declares a single operation, gotoMyGame, taking a Context and a ResIdBean.
 */
package com.meta.router.interfaces.business.mygame

import android.content.Context
import com.meta.common.record.ResIdBean
import com.meta.router.IModuleApi

interface IMyGameModule : IModuleApi {
    fun gotoMyGame(context: Context, resId: ResIdBean)
}
