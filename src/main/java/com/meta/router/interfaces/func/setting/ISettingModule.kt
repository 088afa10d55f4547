/*
 * Module contract for opening settings, about and account-settings screens from a given Context.
 */
package com.meta.router.interfaces.func.setting

import android.content.Context

import com.meta.router.IModuleApi

interface ISettingModule : IModuleApi{
    fun goSettingActivity(context: Context)

    fun goAboutActivity(context: Context)

    fun goAccountSettingActivity(context: Context)
}
