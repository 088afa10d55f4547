/*
 * Module API for platform authorization, account binding and payment. authApi takes an AuthResult
 * callback and returns an IAuthApi handle; its request starts a flow for a PlatformType from an
 * Activity or Fragment, and its detach releases the handle.
 */
package com.meta.router.interfaces.func.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.meta.router.IModuleApi
import com.meta.router.interfaces.func.auth.bean.AuthResult
import com.meta.router.interfaces.func.auth.bean.BindResult
import com.meta.router.interfaces.func.auth.bean.MetaPayParams
import com.meta.router.interfaces.func.auth.bean.PlatformType

interface IAuthModule : IModuleApi {

    fun isMobileQQSupportApi(): Boolean

    fun authApi(isAutoDetach: Boolean = false, callback: (AuthResult) -> Unit): IAuthApi

    fun bindApi(type: PlatformType, authCode: String, callback: (BindResult) -> Unit)

    fun startPay(params: MetaPayParams)

    interface IAuthApi {

        fun request(type: PlatformType, activity: Activity? = null,
                    fragment: Fragment? = null)

        fun onResult(result: AuthResult)

        // This has an empty default body, so implementers override it only when a flow answers
        // through activity results.
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

        fun detach()
    }
}
