/*
 * Module contract for opening a category detail from a required title, with an optional tag and
 * ResIdBean.
 */
package com.meta.router.interfaces.business.category

import android.content.Context
import com.meta.common.record.ResIdBean
import com.meta.router.IModuleApi

interface ICategoryModule : IModuleApi {
    fun gotoCategoryDetail(context: Context, title: String, tag: String?, resid: ResIdBean?)
}
