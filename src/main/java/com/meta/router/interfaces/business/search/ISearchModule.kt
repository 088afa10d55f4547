/*
 * Declares router entry points that open search, optionally with a preset key.
 */
package com.meta.router.interfaces.business.search

import android.content.Context
import com.meta.router.IModuleApi

interface ISearchModule : IModuleApi {
    fun gotoSearch(context: Context)
    /**
     * A call with only a context resolves to the overload above.
     */
    fun gotoSearch(context: Context, searchKey: String? = null)
}
