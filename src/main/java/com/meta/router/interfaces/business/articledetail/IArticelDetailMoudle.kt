/*
 * Declares a module contract with one navigation call that takes a Context and a ResIdBean.
 */
package com.meta.router.interfaces.business.articledetail

import android.content.Context
import com.meta.common.record.ResIdBean
import com.meta.router.IModuleApi

interface IArticelDetailMoudle: IModuleApi {

    fun gotoDetail(context: Context, resIdBean: ResIdBean)
}
