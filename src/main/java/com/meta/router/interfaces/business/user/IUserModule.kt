/*
 * Declares the router entry point that navigates to the user module.
 */
package com.meta.router.interfaces.business.user

import android.content.Context
import com.meta.router.IModuleApi

interface IUserModule : IModuleApi {
    fun goUser(context: Context)
}
